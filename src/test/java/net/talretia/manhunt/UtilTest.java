/*
 * Pins exact outputs of three Manhunt utilities: Util's colour helpers, the scheduler and pool
 * that run lists of Runnables off the calling thread, and the call signature worked out from
 * argument values; the pool tests wait on latches because callbacks arrive on another thread.
 */
package net.talretia.manhunt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.ChatColor;
import net.talretia.manhunt.api.communication.ClassNull;
import net.talretia.manhunt.api.communication.OddValue;
import net.talretia.manhunt.api.internal.ParallelScheduler;
import net.talretia.manhunt.api.internal.TaskPool;
import net.talretia.manhunt.util.IReflectUtil;
import net.talretia.manhunt.util.MethodCallSignature;

import org.bukkit.craftbukkit.v1_16_R3.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class UtilTest {

    /**
     * In the gradient, each character gets its own §x colour: ff0000 before a, 00ffff before b.
     */
    @Test
    void coloursGradientsFormatAndCombine() {
        // Hex colours use the §x form, with each of the six digits behind its own §; here the
        // colour is ce0000.
        assertEquals("§x§c§e§0§0§0§0", Util.Colors.red);
        // hue 0 is red, hue 0.5 cyan
        assertEquals("§x§f§f§0§0§0§0a§x§0§0§f§f§f§fb", Util.color.shift("ab", 0f, 1f, 1f, 0.5f, 0f, 0f));
        // An empty anonymous subclass supplies an instance for format; &a and &l become § codes,
        // while &z stays as written.
        assertEquals("§aGo §lnow&z", new Util() { }.format("&aGo &lnow&z", '&'));
        assertEquals("§c§l", Util.combine(ChatColor.RED, ChatColor.BOLD));
        assertEquals("§c§l", Util.combine(org.bukkit.ChatColor.RED, org.bukkit.ChatColor.BOLD));
        assertEquals("", Util.combine(new ChatColor[0]));
    }

    @Test
    void aPoolRunsItsTasksOnThreadsAndCallsBackWhenAllAreDone() throws Exception {
        ParallelScheduler scheduler = new ParallelScheduler(2);
        AtomicInteger ran = new AtomicInteger();
        List<Runnable> tasks = new ArrayList<>();
        for (int i = 0; i < 5; i++) tasks.add(ran::incrementAndGet);
        CountDownLatch done = new CountDownLatch(1);
        // An array, because the callback lambda can only capture effectively final locals.
        int[] ranAtCallback = new int[1];

        scheduler.scheduleAsync(tasks).execute(true, false, () -> {
            ranAtCallback[0] = ran.get();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The callback saw all five increments, so it ran after every task.
        assertEquals(5, ranAtCallback[0]);

        // a task that throws still counts as done; done tasks leave the list while it is walked
        List<Runnable> more = new ArrayList<>();
        for (int i = 0; i < 20; i++) more.add(ran::incrementAndGet);
        more.add(() -> { throw new IllegalStateException("task failed"); });
        CountDownLatch moreDone = new CountDownLatch(1);
        new TaskPool(scheduler, more, 1).execute(false, true, moreDone::countDown);
        assertTrue(moreDone.await(10, TimeUnit.SECONDS));
        // Five earlier increments plus these twenty; the throwing task adds none, yet the callback
        // still fired.
        assertEquals(25, ran.get());
        assertTrue(more.isEmpty());
    }

    @Test
    void methodCallSignatureFindsAndInvokesByTheWorkedOutTypes() {
        // With int types this matches substring(int, int): "manhunt".substring(1, 3) is "an".
        MethodCallSignature signature = IReflectUtil.argumentTypes(OddValue.ofInt(1), OddValue.ofInt(3));
        assertEquals("an", signature.invoke("substring", "manhunt", String.class));
        assertEquals(2, signature.get("substring", String.class).getParameterCount());
        assertNull(signature.get("charAt", String.class), "no charAt(int, int)");

        Player player = new CraftPlayer(null, "Alex", null);
        // ClassNull passes null typed as String; the player counts as Player, not CraftPlayer.
        MethodCallSignature typed = IReflectUtil.argumentTypes(new ClassNull(String.class), player, "x");
        assertArrayEquals(new Class<?>[] {String.class, Player.class, String.class}, typed.getClasses());
        assertArrayEquals(new Object[] {null, player, "x"}, typed.getArgs());
    }
}
