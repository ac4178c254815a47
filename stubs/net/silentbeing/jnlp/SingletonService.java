/*
 * Stand-in for Java Web Start's single-instance service, which hands the arguments of a later
 * launch to the program already running instead of starting a second one. The running program
 * listens on a loopback port (system property singleton.port, default 47801); a later launch is
 * `java -cp codevisualizer.jar net.silentbeing.jnlp.SingletonService ARGS...`, which sends its
 * arguments there, one a line, and ends.
 */
package net.silentbeing.jnlp;

import dk.brics.util.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SingletonService {

    public interface Listener {
        void main(String[] args);
    }

    private static ServerSocket server;

    private SingletonService() {
    }

    private static int getPort() {
        return Integer.getInteger("singleton.port", 47801);
    }

    /**
     * Hands the arguments of each later launch to the listener, on a thread of the service. Where
     * the port can't be had, a warning is logged and the program runs on without the service.
     */
    public static synchronized void startService(final Listener listener) {
        try {
            final ServerSocket socket = new ServerSocket(getPort(), 50, InetAddress.getLoopbackAddress());
            server = socket;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    while (!socket.isClosed()) {
                        try (Socket connection = socket.accept()) {
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                            List<String> args = new ArrayList<String>();
                            for (String line = in.readLine(); line != null; line = in.readLine()) {
                                args.add(line);
                            }
                            listener.main(args.toArray(new String[args.size()]));
                        } catch (IOException e) {
                            if (!socket.isClosed()) {
                                Log.error(e);
                            }
                        }
                    }
                }
            }, "Singleton Service");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            Log.warning(SingletonService.class, "Single-instance service not started on port " + getPort() + ": " + e.getMessage());
        }
    }

    public static synchronized void endService() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    /**
     * A later launch: sends args to the running program.
     */
    public static void main(String[] args) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), getPort());
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            for (String arg : args) {
                out.println(arg);
            }
        }
    }
}
