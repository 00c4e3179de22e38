// The start command's entry (stubs/start): starts the backend stand-in, launches the app from its
// launcher in the Robolectric host, prints the screen it reaches, then runs the user's commands
// from standard input, one a line, printing the screen after each:
//   type <id> <text>     click <id>       row <text>        select <id> <position>
//   dialog-type <text>   dialog-ok        dialog-cancel     back
//   show                 quit
//   click <id-or-text> [in <row text>]     pick <phone number or image path>
//   publish <channel> <event> <data>       wait <hours>      unlock      boot
//   notices              notice <n>       push <key>=<value> ...
// Tokens that the backend stand-in sends by SMS are printed as "sms to <mobile>: ...".
package host;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.freshdesk.hotline.Hotline;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import backend.Backend;

@RunWith(AppRunner.class)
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
                        String[] target = arg.split("\\s+in\\s+", 2);
                        if (target.length > 1) {
                            host.click(target[0], target[1]);
                        } else {
                            host.click(arg);
                        }
                        break;
                    case "pick":
                        host.pick(arg);
                        break;
                    case "publish":
                        String[] event = arg.split(" ", 3);
                        System.out.println("-- sent to " + Backend.publish(event[0], event[1], event[2]) + " subscriber(s)");
                        host.settle();
                        break;
                    case "wait":
                        host.passHours(Double.parseDouble(arg));
                        break;
                    case "unlock":
                        host.broadcast(Intent.ACTION_USER_PRESENT);
                        break;
                    case "boot":
                        int started = host.startedServices.size();
                        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
                        System.out.println("-- services started: " + host.startedServices.subList(started, host.startedServices.size()));
                        break;
                    case "notices":
                        List<Notification> notices = host.notices();
                        if (notices.isEmpty()) {
                            System.out.println("-- no notices");
                        }
                        for (int i = 0; i < notices.size(); i++) {
                            System.out.println("-- notice [" + i + "] " + notices.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                                    + ": " + notices.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
                        }
                        break;
                    case "notice":
                        host.notice(Integer.parseInt(arg));
                        break;
                    case "push":
                        List<Bundle> handled = Hotline.getInstance(host.app).handledMessages;
                        int before = handled.size();
                        host.push(arg);
                        System.out.println(handled.size() > before ? "-- Hotline took the message: " + handled.get(before)
                                : "-- not a Hotline message: left alone");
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
            } catch (Exception e) {
                System.out.println("!! " + e);
            }
            if (host.current() == null) {
                System.out.println("== the app has closed");
                return;
            }
            System.out.print(host.screen());
        }
    }
}
