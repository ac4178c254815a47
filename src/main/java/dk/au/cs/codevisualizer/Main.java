/*
 * Starts the desktop viewer: main tries the Windows look and feel, ignores any failure, and calls
 * startApplication. That method builds the frame, registers MainSettings and starts the singleton
 * service. Once preferences initialise, it shows the frame on the Swing thread and parses the
 * launch arguments. Later launches reach the running instance through webServiceListener, whose
 * arguments go through the same parseArgs. endApplication undoes this setup and exits the JVM, and
 * it also runs when preferences fail to initialise.
 */
package dk.au.cs.codevisualizer;

import dk.au.cs.codevisualizer.graph.gui.MainFrame;
import dk.brics.util.log.Log;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.silentbeing.jnlp.SingletonService;
import net.silentbeing.jnlp.preferences.Preferences;

public class Main {
    private static MainFrame application;
    
    /**
     * Passes arguments from later launches to parseArgs; any Throwable is logged rather than
     * passed back to the service.
     */
    private static SingletonService.Listener webServiceListener = new SingletonService.Listener() {
        public void main(String[] args) {            
            try {
                parseArgs(args);
            } catch (Throwable t) {
                Log.error(t);
            }
        }
    };
    
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception ignored) {
        }
        startApplication(args);
    }
    
    public static void startApplication(final String[] args) {
        application = new MainFrame();
        
        Preferences.registerSettings(MainSettings.INSTANCE);
        
        // register the singleton service listener, which receives the args of later launches
        SingletonService.startService(webServiceListener);

        // The frame is shown and the arguments parsed only after preferences succeed; otherwise
        // the application shuts down without showing it.
        if(Preferences.initPreferences()) {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {        
                    application.setVisible(true);
                    Main.parseArgs(args);
                }
            });
        }
        else {
            endApplication();
        }
    }
    
    public static void endApplication() {
        Preferences.finalise();
        SingletonService.endService();
        
        if (application != null) {
            application.dispose();
            application = null;
        }        
        System.exit(0);
    }
    
    
    
    
    /**
     * Returns at once if the frame is gone. Arguments before "-open" are logged as unknown, and
     * every argument after it, even a second "-open", is opened as a file on its own thread. For
     * example, [x, -open, a.cvcfg, b.cvcfg] logs x and opens a.cvcfg and b.cvcfg concurrently.
     */
    private static void parseArgs(String[] args) {
        if (application == null) {
            return;
        }
        
        Log.log(Main.class, "main-args:" + Arrays.toString(args));
        
        boolean open_cmd = false;
        // grab file args and other settings
        for (final String arg : args) {
                
                if (open_cmd) {
                    new Thread(new Runnable(){ public void run() {
                                try {
                                    application.openFile(new File(arg));
                                } catch (Throwable t) {
                                    Log.error(t);
                                }
                            }
                        },
                        "Open File"
                    ).start();
                } else if (arg.equals("-open")) {
                    open_cmd = true;
                } else {
                    Log.log(Main.class,"Unknown arg:" + arg);
                }
        }
    }
}
