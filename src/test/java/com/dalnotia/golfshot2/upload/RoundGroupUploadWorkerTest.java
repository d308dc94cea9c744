package com.dalnotia.golfshot2.upload;

import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.round.requests.FindRoundGroupListRequest;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupListResponse;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload of a round through WorkManager, for an account made as a new user makes it, with a
 * round set up at a course of Oregon kept on the device (Willow Creek Links).
 */
@RunWith(RobolectricTestRunner.class)
public class RoundGroupUploadWorkerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "jordan@example.com", "sandwedge6");
        KeptRegions.keep(app, "US", "OR");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void aRoundFinishedWhileTheServiceIsDownIsUploadedWhenTheWorkerNextRuns() throws Exception {
        String roundGroupId = StartedRounds.start(app, StartedRounds.NO_GAME).groupId;

        // The service cannot be reached when the round ends, as the round end hands it over.
        String serviceUrl = HostDevice.serviceUrl(app);
        try (ServerSocket closed = new ServerSocket(0)) {
            HostDevice.setServiceUrl(app, "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        runWork(RoundGroupUploadWorker.ACTION_ROUND_GROUP_UPLOAD, roundGroupId);
        assertEquals(1, queued());
        HostDevice.setServiceUrl(app, serviceUrl);
        assertFalse(listedByTheService().contains(roundGroupId));

        // The next run, as the home starts one when it opens, sends what is queued.
        runWork(RoundGroupUploadWorker.ACTION_ROUND_GROUP_RETRY_NETWORK_OPERATIONS, null);
        assertEquals(0, queued());
        assertTrue(listedByTheService().contains(roundGroupId));
    }

    /** Hands the work to WorkManager as the app does and waits until it has run. */
    private void runWork(String action, String roundGroupId) throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        WorkQuery succeeded = WorkQuery.Builder.fromStates(Collections.singletonList(WorkInfo.State.SUCCEEDED)).build();
        int before = workManager.getWorkInfos(succeeded).get().size();
        RoundGroupUploadWorker.doRoundGroupUploadWork(app, action, roundGroupId, null);
        runUntil(() -> {
            try {
                return workManager.getWorkInfos(succeeded).get().size() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private long queued() {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), "round_group_upload");
    }

    private List<String> listedByTheService() throws Exception {
        FindRoundGroupListResponse list = (FindRoundGroupListResponse) DalnotiaServer.startRequestSynchronous(
                new FindRoundGroupListRequest(AuthToken.get(app), UserAgent.get(app), DeviceId.get(app)));
        return list.getActive();
    }
}
