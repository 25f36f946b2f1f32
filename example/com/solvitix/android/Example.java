package com.solvitix.android;

import com.gf.server.SdkServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays Unity's part: starts the game as Android would (el2_HR_Application, then
 * twHR_MainActivity), hands each JSON command of the file named by the system property "commands"
 * to CallJavaMethod, and lets the app run after each. Unity's messages, the screens that open and
 * the stand-in server's emails are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @BeforeClass
    public static void startServer() {
        SdkServer.start();
    }

    @Test
    public void run() throws Exception {
        twHR_MainActivity game = Robolectric.buildActivity(twHR_MainActivity.class).setup().get();
        Host host = new Host(game);
        host.settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                game.CallJavaMethod(line);
                host.settle();
            }
        }
    }
}
