// Stand-in for the Facebook SDK's profile (the Facebook SDK is not available here): the signed-in
// user's name and email (empty when the email permission was not asked), set by LoginManager.
package com.facebook;

public class Profile {
    private static Profile currentProfile;

    private final String name;
    private final String email;

    public Profile(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }

    /**
     * The Facebook SDK's Profile has no getEmail.
     */
    public String getEmail() {
        return email;
    }
}
