package calnonor.aot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.fabricmc.loader.impl.launch.Knot;

/**
 * Starts the stand-in game once per test JVM, the way the launcher does (the mixins are applied by
 * the agent Surefire puts on the JVM), and runs console lines on it, returning what they printed.
 */
final class Host {
    private static Knot game;

    private Host() {}

    static synchronized String run(String... lines) {
        if (game == null) {
            try {
                game = Knot.start(Files.createTempDirectory("re-legal-aot-run"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) game.execute(line);
        } finally {
            System.setOut(console);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        console.print(printed);
        return printed;
    }
}
