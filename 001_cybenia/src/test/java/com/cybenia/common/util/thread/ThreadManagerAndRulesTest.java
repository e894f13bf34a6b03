/*
 * Checks ThreadManager's two ways of running work and two registries' rules. execute must run
 * plain and FutureTask work and survive a null task; queueTask must run tasks one at a time in
 * arrival order, also after the queue empties or a task throws. It also checks which LoginMode
 * values count as third-party logins, and that the factories keep only objects of their own type,
 * the newest one winning.
 */
package com.cybenia.common.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybenia.common.distribute.ChannelFactory;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.model.LoginMode;
import com.cybenia.data.report.IReport;
import com.cybenia.data.report.ReportSDKEmpty;
import com.cybenia.data.report.ReportSDKFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

public class ThreadManagerAndRulesTest {

    @Test
    public void threadManagerRunsTasksAndQueuesInArrivalOrder() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ThreadManager.getInstance().execute(ran::countDown);
        // A null task must neither throw nor stop later work; the FutureTask below proves execute
        // still runs tasks afterwards.
        ThreadManager.getInstance().execute((Runnable) null);
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        FutureTask<String> task = new FutureTask<>(() -> "done");
        ThreadManager.getInstance().execute(task);
        assertEquals("done", task.get(5, TimeUnit.SECONDS));

        // Each task appends its index, so the list must read 0, 1, ... 49 if the queue keeps
        // arrival order.
        List<Integer> order = new ArrayList<>();
        CountDownLatch queued = new CountDownLatch(50);
        for (int i = 0; i < 50; i++) {
            int n = i;
            ThreadManager.getInstance().queueTask(() -> {
                order.add(n);
                queued.countDown();
            });
        }
        assertTrue(queued.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }

    @Test
    public void queueRefilledAfterADrainOrAfterAFailingTaskStillRunsInOrder() throws Exception {
        // Each round waits for its task, so the queue is empty before the next task arrives, which
        // tests a restart after a drain.
        for (int i = 0; i < 3; i++) {
            CountDownLatch ran = new CountDownLatch(1);
            ThreadManager.getInstance().queueTask(ran::countDown);
            assertTrue(ran.await(5, TimeUnit.SECONDS));
        }
        List<String> runs = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().queueTask(() -> {
            // The 200 ms pause keeps the first task running while the second is queued; the second
            // must still run after the first throws.
            LockSupport.parkNanos(200_000_000L);
            runs.add("failing");
            throw new IllegalStateException("task failed");
        });
        ThreadManager.getInstance().queueTask(() -> {
            runs.add("next");
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("failing", "next"), runs);
    }

    @Test
    public void thirdLoginModesAreTheThirdPartyOnes() {
        LoginMode mode = LoginMode.getInstance();
        // All seven third-party modes must count as third-party, and none of the five own modes
        // may.
        for (int third : new int[]{mode.google, mode.faceBook, mode.naver, mode.line, mode.huawei, mode.qoo, mode.landie}) {
            assertTrue(mode.isThirdLoginMode(third));
        }
        for (int own : new int[]{mode.none, mode.account, mode.email, mode.guest, mode.autoLogin}) {
            assertFalse(mode.isThirdLoginMode(own));
        }
    }

    @Test
    public void factoriesKeepOnlyTheirOwnTypeAndTheLatest() {
        // An object that isn't a channel is not kept as one.
        ChannelFactory.registerPayType(new Object());
        assertNull(ChannelFactory.getChannel(IChannel.class));
        ReportSDKEmpty first = new ReportSDKEmpty();
        ReportSDKEmpty second = new ReportSDKEmpty();
        ReportSDKFactory.registerPayType(first);
        // The second reporter replaces the first and the string is ignored, so IReport gives the
        // second, while a lookup by the concrete class finds nothing.
        ReportSDKFactory.registerPayType(second);
        ReportSDKFactory.registerPayType("not a reporter");
        assertEquals(second, ReportSDKFactory.getChannel(IReport.class));
        assertNull(ReportSDKFactory.getChannel(ReportSDKEmpty.class));
    }
}
