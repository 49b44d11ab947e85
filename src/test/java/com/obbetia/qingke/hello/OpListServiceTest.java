/*
 * Starts OperationPositionService by hand and checks that it requests the op list from Backend,
 * stores it in OperationManager and stops itself. reset clears the manager first, so its list
 * starts empty.
 */
package com.obbetia.qingke.hello;

import android.app.Application;
import android.content.Intent;

import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.hello.service.OperationPositionService;
import com.obbetia.qingke.operation.OperationManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpListServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void startedServiceFetchesTheOpListIntoTheManagerAndStops() {
        TestSession.reset();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(OperationManager.getInstance().getTimelyOps(3).isEmpty());

        OperationPositionService service = Robolectric.buildService(OperationPositionService.class,
                new Intent(app, OperationPositionService.class)).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of its work, so the test waits on that rather
        // than on the request.
        TestSession.waitFor(() -> shadowOf(service).isStoppedBySelf());

        assertTrue(Backend.get().received.contains("adop.app.qkier.com/advertoper/get"));
        assertEquals("https://www.washapp.example/app/notice/", OperationManager.getInstance().getTimelyOps(3).get(0).url);
        // The result depends on the argument: 3 gives a list whose first url is the notice page, 2
        // gives exactly one entry.
        assertEquals(1, OperationManager.getInstance().getTimelyOps(2).size());
    }
}
