// The start command's entry (stubs/start): starts the backend stand-in, launches the app from its
// launcher in the Robolectric host, prints the screen it reaches, then runs the user's commands
// from standard input, one a line, printing the screen after each:
//   type <id> <text>     click <id>       row <text>        select <id> <position>
//   dialog-type <text>   dialog-ok        dialog-cancel     back
//   show                 quit
package host;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost.useBackend();
        AppHost host = new AppHost().start();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "type":
                        String[] field = arg.split("\\s+", 2);
                        host.type(field[0], field.length > 1 ? field[1] : "").settle();
                        break;
                    case "click":
                        host.click(arg);
                        break;
                    case "row":
                        host.row(arg);
                        break;
                    case "select":
                        String[] pick = arg.split("\\s+");
                        host.select(pick[0], Integer.parseInt(pick[1]));
                        break;
                    case "dialog-type":
                        host.dialogType(arg).settle();
                        break;
                    case "dialog-ok":
                        host.dialogButton(DialogInterface.BUTTON_POSITIVE);
                        break;
                    case "dialog-cancel":
                        host.dialogButton(DialogInterface.BUTTON_NEGATIVE);
                        break;
                    case "back":
                        host.back();
                        break;
                    case "quit":
                        return;
                    default:
                        host.settle();
                }
            } catch (RuntimeException e) {
                System.out.println("!! " + e);
            }
            System.out.print(host.screen());
        }
    }
}
