/*
 * Checks AppStorage's four record files against their on-disk form and its fallbacks. The first
 * test saves each record, decodes the files by hand with readBack, and also loads them back
 * through AppStorage. The second test covers missing files and files that decode but don't parse.
 * The login flag is tied to the user record and is checked alongside it.
 */
package com.soldatec.polano;

import android.util.Base64;

import com.soldatec.polano.model.CoinPack;
import com.soldatec.polano.model.LotteryState;
import com.soldatec.polano.model.PackageItem;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.StuffData;
import com.soldatec.polano.model.Subscription;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.PolanoNative;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorageTest extends AppTest {
    private final AppStorage storage = AppStorage.getInstance();

    @Test
    public void recordsAreStoredEncodedAndReadBackThroughPolanoNative() throws Exception {
        UserInfo user = UserInfo.newBuilder().setId("u1").setToken("t1").setName("Reza").setEmail("reza@example.com").build();
        Session session = Session.newBuilder().setTitle("reza@example.com").setSessionId("s1").setNote("2024-01-01 10:00:00").build();
        LotteryState sync = LotteryState.newBuilder().setStats(LotteryState.Stats.newBuilder().setPoints(120).setTotal(900))
                .setPlanSubscription(Subscription.newBuilder().setPlan("gold-1").setStatus(Subscription.Status.Status_Expire)).build();
        StuffData stuff = StuffData.newBuilder().setVersionInfo(StuffData.VersionInfo.newBuilder().setVersionCode(142)
                .setUpdateUrl("https://polano.example/download")).addCoinPacks(CoinPack.newBuilder().setAmount(50))
                .addCoinPacks(CoinPack.newBuilder().setAmount(75)).addPackages(PackageItem.newBuilder().setKey("gold-1")).build();

        assertTrue(storage.saveSync(context, sync));
        // Saving sync leaves the login flag unset; saveUser is what sets it.
        assertFalse(storage.getBoolean(context, AppStorage.loginKey, false));
        assertTrue(storage.saveUser(context, user));
        assertTrue(storage.getBoolean(context, AppStorage.loginKey, false));
        assertTrue(storage.saveSession(context, session));
        assertTrue(storage.saveStuff(context, stuff));

        // Each record has its own file: user, user_session, sync, stuff_data. Decoding the raw
        // file pins the storage format, and the loaders must give back equal records.
        assertEquals(user, UserInfo.parseFrom(readBack("user")));
        assertEquals(session, Session.parseFrom(readBack("user_session")));
        assertEquals(sync, LotteryState.parseFrom(readBack("sync")));
        assertEquals(stuff, StuffData.parseFrom(readBack("stuff_data")));
        assertEquals(user, storage.loadUser(context));
        assertEquals(session, storage.loadSession(context));
        assertEquals(sync, storage.loadSync(context));
        assertEquals(stuff, storage.loadStuff(context));
    }

    @Test
    public void missingOrUnreadableFilesFallBackAsDocumented() throws Exception {
        UserInfo invalid = UserInfo.newBuilder().setId("invalid").setName("invalid").setToken("invalid").build();
        storage.setBoolean(context, AppStorage.loginKey, true);
        // With no user file, loadUser returns this fixed placeholder user and clears the login
        // flag that was set just before.
        assertEquals(invalid, storage.loadUser(context));
        assertFalse(storage.getBoolean(context, AppStorage.loginKey, true));
        assertEquals(LotteryState.getDefaultInstance(), storage.loadSync(context));
        assertEquals(StuffData.getDefaultInstance(), storage.loadStuff(context));
        assertEquals(Session.getDefaultInstance(), storage.loadSession(context));

        // encoded correctly, but not a record
        String notARecord = AppHelper.getInstance().encodePayload(new byte[]{-1, -1, -1});
        for (String name : new String[]{"user", "sync", "stuff_data", "user_session"})
            write(name, notARecord);
        storage.setBoolean(context, AppStorage.loginKey, true);
        // Same placeholder user as before, but the login flag set just above stays true here: only
        // a missing file clears it.
        assertEquals(invalid, storage.loadUser(context));
        assertTrue(storage.getBoolean(context, AppStorage.loginKey, false));
        assertEquals(LotteryState.getDefaultInstance(), storage.loadSync(context));
        assertEquals(StuffData.getDefaultInstance(), storage.loadStuff(context));
        assertEquals(Session.getDefaultInstance(), storage.loadSession(context));
    }

    /** The stored format: Base64 of the PolanoNative transform of the Base64 of the record. */
    private byte[] readBack(String name) throws IOException {
        byte[] stored = Files.readAllBytes(new File(context.getFilesDir(), name).toPath());
        // The outer Base64 is removed first, then PolanoNative.parseUserFrom, then the inner
        // Base64, which leaves the record's bytes.
        return Base64.decode(PolanoNative.parseUserFrom(Base64.decode(stored, Base64.DEFAULT)), Base64.DEFAULT);
    }

    private void write(String name, String text) throws IOException {
        // Overwrites any existing file, and closes it before the next load reads it.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), name))) {
            writer.write(text);
        }
    }
}
