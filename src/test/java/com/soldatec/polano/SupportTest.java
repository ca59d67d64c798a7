/*
 * Exercises the support inbox and the compose-message screen, both opened from the home screen,
 * against the server. The inbox case files a message with call() first, then checks the list's
 * view holder types and texts. The compose case sends through the form and confirms the server's
 * copy with getUserMessage. Layout and text lookups reuse RequestTest's helpers.
 */
package com.soldatec.polano;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.polano.activity.ActivityEmail;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivitySupport;
import com.soldatec.polano.adapter.SupportAdapter;
import com.soldatec.polano.model.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.soldatec.polano.RequestTest.row;
import static com.soldatec.polano.RequestTest.rows;
import static com.soldatec.polano.RequestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SupportTest extends AppTest {

    @Test
    public void inboxShowsReceivedAndSentRows() throws Exception {
        UserInfo user = loggedInUser();
        // Filed on the server before the screen opens, so the inbox must show it between two
        // received rows.
        EmailResponse sent = call((stub, o) -> stub.sendUserMessage(EmailRequest.newBuilder().setPayload(EmailRequest.Payload
                .newBuilder().setUserId(user.getId()).setMessage("کد پرداخت من کجاست؟")).build(), o));
        assertEquals(200, sent.getStatus().getCode());
        ActivityHome home = start(ActivityHome.class);
        click(home, R.id.btnUMessage);
        ActivitySupport inbox;
        Dialog first;
        // the stand-in server answers nothing while its lock is held: the user leaves and comes back meanwhile
        synchronized (standIns.server()) {
            inbox = follow(home, ActivitySupport.class);
            first = ShadowDialog.getLatestDialog();
            leaveAndReturn(inbox);
        }
        RecyclerView list = inbox.findViewById(R.id.reycler_chat);
        // Three rows are expected. rows() also lays the list out, so holders exist for the checks
        // below.
        waitFor(() -> rows(list) == 3);
        assertFalse(first.isShowing());

        // the welcome, the user's message, the desk's receipt
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof SupportAdapter.ReceiveViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof SupportAdapter.SendViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof SupportAdapter.ReceiveViewHolder);
        assertEquals("کد پرداخت من کجاست؟", text(row(list, 1), R.id.text_message_body));
        // The time is shown as two-digit hours and minutes.
        assertTrue(text(row(list, 1), R.id.text_message_time).matches("\\d\\d:\\d\\d"));
        // A non-empty list hides the empty panel.
        assertEquals(View.GONE, inbox.findViewById(R.id.plnEmpty).getVisibility());
    }

    @Test
    public void emptyMessageIsRefusedAndASentOneReachesSupport() throws Exception {
        UserInfo user = loggedInUser();
        ActivityHome home = start(ActivityHome.class);
        click(home, R.id.btnSupport);
        ActivityEmail email = follow(home, ActivityEmail.class);
        EditText field = email.findViewById(R.id.txtEmailMessage);
        // Whitespace-only text counts as empty: the field gets an error and nothing is sent.
        field.setText("  ");
        click(email, R.id.btnSendEmail);
        assertEquals(context.getString(R.string.str_empty), String.valueOf(field.getError()));

        field.setText("امتیازم ثبت نشد");
        // a reply that comes while the user is away still closes the spinner
        Dialog sending = leaveWhileWaiting(email, () -> click(email, R.id.btnSendEmail));
        waitFor(() -> "پیام شما برای پشتیبانی فرستاده شد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sending.isShowing());
        // A successful send clears the field.
        assertEquals("", field.getText().toString());
        GetUserMessageResponse inbox = call((stub, o) -> stub.getUserMessage(GetUserMessageRequest.newBuilder()
                .setFields(GetUserMessageRequest.SupportRequestFields.newBuilder().setUserId(user.getId())).build(), o));
        List<UserProfile> items = inbox.getFields().getItemsList();
        // The server inbox holds three items, with the sent message at index 1 after the welcome.
        // Its role is compared as the enum's number.
        assertEquals(3, items.size());
        assertEquals(UserProfile.Role.Status_User.getNumber(), items.get(1).getRole());
        assertEquals("امتیازم ثبت نشد", items.get(1).getText());
    }
}
