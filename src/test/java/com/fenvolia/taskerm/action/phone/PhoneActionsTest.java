/*
 * Runs the phone actions from tasks and checks the results on Robolectric's shadows and on
 * recorded shell commands: dialing a number, ending a call, sending an SMS with a given radio
 * answer, answering a screened call, setting the default SMS app and opening a contact's data row
 * for a MIME type. The SMS tests publish an ISms service and use the harness's whileRunning hook
 * to send a result code to each sent part's PendingIntent, so the action learns whether the send
 * succeeded. smsAnswer chooses that code per test, and smsAnswered keeps it to one answer.
 */
package com.fenvolia.taskerm.action.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.CallScreeningService;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import com.fenvolia.taskerm.call.CallScreeningHelper;
import com.fenvolia.taskerm.call.ServiceCallScreening;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhoneActionsTest extends TaskHarness {
    @Test
    public void callPutsTheNumberInTheDialer() throws InterruptedException {
        TaskerAction call = new TaskerAction(381);
        // With the second value false the test expects the dialer to open with the number rather
        // than a call being placed.
        call.setValues("5551234", false);
        assertTrue(run(call));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:5551234"), started.getData());
    }

    @Test
    public void endCallSendsTheEndCallKey() throws InterruptedException {
        assertTrue(run(new TaskerAction(733)));
        // Ending the call is checked as the key event sent through the shell.
        assertTrue(deviceCommands().toString(), deviceCommands().contains("input keyevent KEYCODE_ENDCALL"));
    }

    /** What the SMS service answers each sent part with, once; the system answers RESULT_OK when the radio sent it. */
    private int smsAnswer = Activity.RESULT_OK;
    /**
     * Set after the first answer, so the parts are answered once even if the hook runs again.
     */
    private boolean smsAnswered;

    @Override
    protected void whileRunning() {
        // Nothing is looked up while there is no service or once the answer has gone out; sent is
        // also null while nothing has been sent yet.
        ShadowSmsManager.TextMultipartParams sent = service == null || smsAnswered ? null
                : Shadows.shadowOf(service.getSystemService(SmsManager.class)).getLastSentMultipartTextMessageParams();
        if (sent == null) return;
        smsAnswered = true;
        for (PendingIntent part : sent.getSentIntents()) {
            try {
                // The code is delivered as the intent's result code; a cancelled intent fails the
                // test.
                part.send(smsAnswer);
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The SMS service (which Robolectric doesn't publish) only names the subscription; Robolectric's SmsManager keeps what was sent. */
    private void publishSmsService() {
        // SEND_SMS is granted before the service is published.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.SEND_SMS);
        publishService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                // Each call gives a fresh Binder, so the published service has a binder to hand
                // out.
                return new Binder();
            }
        });
    }

    @Test
    public void sendSmsSendsTheMessageToTheNumber() throws InterruptedException {
        publishSmsService();
        assertTrue(run(action(1619, "5551234", "Running late")));
        // The send is read from the SmsManager of the harness's service, not of the app.
        ShadowSmsManager.TextMultipartParams sent = Shadows.shadowOf(service.getSystemService(SmsManager.class)).getLastSentMultipartTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        // The short text stays one part, so the list holds the text unchanged.
        assertEquals(Collections.singletonList("Running late"), sent.getParts());
    }

    @Test
    public void sendSmsWithTheRadioOffFailsWithTheReason() throws InterruptedException {
        publishSmsService();
        // Set before the run so whileRunning answers with it; the expected error is the app's
        // radio_off string.
        smsAnswer = SmsManager.RESULT_ERROR_RADIO_OFF;
        assertEquals(app.getString(R.string.radio_off), errmsgOf(action(1619, "5551234", "Running late")));
    }

    @Test
    public void screenCallRejectsTheScreenedCall() throws InterruptedException {
        ServiceController<ServiceCallScreening> screening = Robolectric.buildService(ServiceCallScreening.class).create();
        // Giving the screening service an incoming call from 5559876 makes a call present when the
        // action runs.
        screening.get().onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:5559876")).build());
        TaskerAction screen = new TaskerAction(1265);
        // The test expects "Disallow" with the second value true to both disallow and reject the
        // call.
        screen.setValues("Disallow", true);
        assertTrue(run(screen));
        ShadowCallScreeningService shadow = Shadow.extract(screening.get());
        // get fails if the service never responded to the call.
        CallScreeningService.CallResponse response = shadow.getLastRespondToCallInput().get().getCallResponse();
        assertTrue(response.getDisallowCall() && response.getRejectCall());
        // Clears the stored call details so later tests start with no call present.
        CallScreeningHelper.setCallDetails(null);
    }

    @Test
    public void screenCallWithoutACallFails() throws InterruptedException {
        // Clears any call another test may have left, so the action finds none.
        CallScreeningHelper.setCallDetails(null);
        TaskerAction screen = new TaskerAction(1265);
        screen.setValues("Allow");
        assertEquals(app.getString(R.string.no_call_present_screening_explanation), errmsgOf(screen));
    }

    @Test
    public void defaultSmsAppWritesTheSetting() throws InterruptedException {
        // An old value is written first so the check shows the action replaced it.
        Settings.Secure.putString(app.getContentResolver(), DefaultSmsAppAction.SMS_DEFAULT_APPLICATION, "com.example.oldsms");
        TaskerAction sms = new TaskerAction(1266);
        sms.setAppArg(0, "com.example.newsms");
        assertTrue(run(sms));
        assertEquals("com.example.newsms", Settings.Secure.getString(app.getContentResolver(), DefaultSmsAppAction.SMS_DEFAULT_APPLICATION));
    }

    @Test
    public void contactViaAppOpensTheContactsRowOfTheMimeType() throws InterruptedException {
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(java.util.Arrays.asList("_id", "display_name", "mimetype", "data1"));
        rows.setResults(new Object[][]{{3L, "Ada", "vnd.android.cursor.item/email_v2", "ada@example.com"}, {7L, "Ada", "vnd.android.cursor.item/vnd.example.chat", "ada"}});
        Shadows.shadowOf(app.getContentResolver()).setCursor(ContactsContract.Data.CONTENT_URI, rows);
        // The first value is empty, then the name and the MIME type to match.
        assertTrue(run(action(1723, "", "Ada", "vnd.android.cursor.item/vnd.example.chat")));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("content://com.android.contacts/data/7"), started.getData());
        assertEquals("vnd.android.cursor.item/vnd.example.chat", started.getType());
    }

    @Test
    public void contactViaAppWithoutAMimeTypeFails() throws InterruptedException {
        // Without a third value the action fails with this message.
        assertEquals("Must set a mime type", errmsgOf(action(1723, "", "Ada")));
    }
}
