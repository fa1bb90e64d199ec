/*
 * Plays a text file of steps against the app, one step per line, for running the demo by hand.
 * Each line names a Host action with an optional argument, and the steps run in order after the
 * activity has started; without the steps property only the start happens.
 */
package com.dorrivan.integrate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the demo under Robolectric and plays a steps file (README, "Start"). Not part of the
 * default test run: mvn test -Dtest=Launcher -Dsteps=FILE [-Dmode=simulate]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        if ("simulate".equals(System.getProperty("mode"))) {
            // Components are removed before start, so the app runs with no channel plugin.
            Host.removeComponents();
        }
        Host host = new Host();
        host.start();
        String steps = System.getProperty("steps");
        for (String line : steps == null ? new java.util.ArrayList<String>() : Files.readAllLines(Paths.get(steps))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Everything after the first space is the argument: "click 支付" gives "支付", and a bare
            // "grant" gives an empty string.
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
            switch (line.split(" ")[0]) {
                case "click": host.click(arg); break;
                case "type": host.type(arg); break;
                case "check": host.check(); break;
                case "press": host.press(arg); break;
                case "grant": host.answerPermissions(true); break;
                case "deny": host.answerPermissions(false); break;
                case "back": host.back(); break;
                case "wait": host.await(); break;
                // An unknown command stops the run at that line.
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
        }
    }
}
