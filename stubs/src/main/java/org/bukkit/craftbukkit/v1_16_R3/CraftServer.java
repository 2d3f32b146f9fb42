// Stand-in for the server, not CraftBukkit or Minecraft: only what Manhunt and the console verbs need (see README).
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World.Environment;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

// The server: loads the plug-ins, runs console lines, and plays the players' side with the verbs
// of the README. It is also the plug-in manager, the scheduler and the item factory.
public class CraftServer implements Server, PluginManager, BukkitScheduler, ItemFactory {

    // every line printed, for tests
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());

    private final File directory;
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public CraftServer(File directory) {
        this.directory = directory;
        worlds.put("world", new CraftWorld("world", Environment.NORMAL));
        worlds.put("world_nether", new CraftWorld("world_nether", Environment.NETHER));
        worlds.put("world_the_end", new CraftWorld("world_the_end", Environment.THE_END));
        Bukkit.setServer(this);
    }

    // java -jar stand-in.jar PLUGIN.jar [ADDON.jar ...], then console lines on standard input
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."));
        List<File> jars = new ArrayList<>();
        for (String arg : args) jars.add(new File(arg));
        server.load(jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.line(line);
        }
        server.print("Stopping the server");
        System.exit(0);
    }

    // each source is a plug-in jar or a folder of classes with its plugin.yml; all share one class loader
    public void load(List<File> sources) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (File source : sources) urls.add(source.toURI().toURL());
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        for (File source : sources) {
            Map<String, Object> description = new Yaml().load(resource(source, "plugin.yml"));
            String name = (String) description.get("name");
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(this, name, new File(directory, "plugins/" + name), resource(source, "config.yml"));
            @SuppressWarnings("unchecked")
            Map<String, Map<String, Object>> pluginCommands = (Map<String, Map<String, Object>>) description.get("commands");
            if (pluginCommands != null) {
                pluginCommands.forEach((command, values) -> commands.put(command,
                        new PluginCommand(command, values != null && values.get("usage") != null ? (String) values.get("usage") : "/" + command, plugin)));
            }
            plugins.add(plugin);
        }
        for (JavaPlugin plugin : plugins) plugin.onLoad();
        for (JavaPlugin plugin : plugins) plugin.onEnable();
        runTasks();
    }

    private static String resource(File source, String name) throws IOException {
        if (source.isDirectory()) {
            File file = new File(source, name);
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        }
        try (JarFile jar = new JarFile(source)) {
            ZipEntry entry = jar.getEntry(name);
            if (entry == null) return null;
            try (InputStream in = jar.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    void print(String line) {
        output.add(line);
        synchronized (System.out) {
            System.out.println(line);
        }
    }

    // one console line: a verb of the players' side, else a console command
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join":
                    players.put(words[1], new CraftPlayer(this, words[1], new Location(worlds.get("world"), 0, 64, 0)));
                    print(words[1] + " joined the game");
                    break;
                case "op":
                    player(words[1]).op = true;
                    break;
                case "as":
                    String commandLine = line.trim().split("\\s+", 3)[2];
                    print(words[1] + " issued server command: /" + commandLine);
                    dispatch(player(words[1]), commandLine);
                    break;
                case "tp":
                    player(words[1]).location = new Location(world(words[2]),
                            Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
                    break;
                case "portal":
                    CraftPlayer traveller = player(words[1]);
                    PlayerPortalEvent portal = new PlayerPortalEvent(traveller, traveller.getLocation(), new Location(world(words[2]), 0, 64, 0));
                    callEvent(portal);
                    if (!portal.isCancelled()) traveller.location = portal.getTo();
                    break;
                case "left":
                case "right":
                    CraftPlayer clicker = player(words[1]);
                    callEvent(new PlayerInteractEvent(clicker, words[0].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR, clicker.inventory.getItem(0)));
                    // a right click is used by the off hand too, as on a 1.16 server
                    if (words[0].equals("right") && clicker.inventory.getItem(40) != null)
                        callEvent(new PlayerInteractEvent(clicker, Action.RIGHT_CLICK_AIR, clicker.inventory.getItem(40)));
                    break;
                case "swap":
                    CraftInventory hands = player(words[1]).inventory;
                    ItemStack mainHand = hands.getItem(0);
                    hands.setItem(0, hands.getItem(40));
                    hands.setItem(40, mainHand);
                    break;
                case "click":
                    click(player(words[1]), Integer.parseInt(words[2]));
                    break;
                case "die":
                    CraftPlayer dead = player(words[1]);
                    dead.killer = words.length > 2 ? player(words[2]) : null;
                    dead.health = 0;
                    print(words[1] + (words.length > 2 ? " was slain by " + words[2] : " died"));
                    callEvent(new PlayerDeathEvent(dead));
                    dead.inventory.clear();
                    break;
                case "respawn":
                    player(words[1]).health = 20;
                    callEvent(new PlayerRespawnEvent(player(words[1])));
                    break;
                case "dragon":
                    CraftLivingEntity dragon = new CraftLivingEntity(this, EntityType.ENDER_DRAGON, "Ender Dragon", new Location(world("world_the_end"), 0, 64, 0));
                    dragon.killer = words.length > 1 ? player(words[1]) : null;
                    print("The Ender Dragon died");
                    callEvent(new EntityDeathEvent(dragon));
                    break;
                case "inv":
                    print("[" + words[1] + " inventory]");
                    printSlots(player(words[1]).inventory);
                    break;
                case "view":
                    InventoryView view = player(words[1]).getOpenInventory();
                    print("[" + words[1] + " view] " + (view == null ? "none" : ChatColor.stripColor(view.getTitle())));
                    if (view != null) printSlots(view.getTopInventory());
                    break;
                case "players":
                    for (CraftPlayer p : players.values()) {
                        print(p.getName() + ": " + p.location + ", " + p.gameMode + ", health " + p.health + ", food " + p.foodLevel + ", saturation " + p.saturation);
                    }
                    break;
                default:
                    if (!line.trim().isEmpty()) dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            print("Could not run \"" + line.trim() + "\": " + e);
        }
        runTasks();
    }

    public CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private CraftWorld world(String name) {
        CraftWorld world = worlds.get(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    private void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            String meta = item.hasItemMeta() ? " " + ChatColor.stripColor(item.getItemMeta().toString()) : "";
            print("  " + slot + ": " + item.getType() + meta + (inventory instanceof CraftInventory && ((CraftInventory) inventory).title == null
                    ? (slot == 0 ? " (main hand)" : slot == 40 ? " (off hand)" : "") : ""));
        }
    }

    private void click(CraftPlayer player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            print(player.getName() + " has no open view");
            return;
        }
        InventoryClickEvent click = new InventoryClickEvent(view, slot);
        callEvent(click);
        ItemStack item = click.getCurrentItem();
        if (!click.isCancelled() && item != null) {
            view.getTopInventory().setItem(slot, null);
            print(player.getName() + " took " + item.getType() + " from slot " + slot);
        }
    }

    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // Unlike Bukkit, the command's permission is not tested before its executor runs.
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) sender.sendMessage(usage);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
    }

    /**
     * Handlers run in registration order for each event their parameter type accepts, and a
     * handler that throws only has its error printed; unlike Bukkit, there is no priority order
     * and no ignoreCancelled filtering.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : new ArrayList<>(handlers)) {
            if (!handler.getKey().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getKey().invoke(handler.getValue(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                print("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.getValue().getClass().getName());
                (e.getCause() != null ? e.getCause() : e).printStackTrace();
            }
        }
    }

    private void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }

    // waits for the async tasks started so far
    public void awaitAsync() throws InterruptedException {
        for (Thread thread : threads) thread.join();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This returns a fresh copy on each call, where Bukkit returns an unmodifiable view of its
        // live player list.
        return new ArrayList<>(players.values());
    }

    // as on Bukkit: the online player whose name starts with the given one, the shortest such
    @Override
    public Player getPlayer(String name) {
        return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    @Override
    public int broadcastMessage(String message) {
        // Every online player gets the message, with none of the broadcast permission check Bukkit
        // applies to recipients.
        for (CraftPlayer player : players.values()) player.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // The name is looked up exactly as given, where Bukkit's command map lowercases it first.
        return commands.get(name);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Unlike Bukkit, the owner is dropped and the size is not checked to be a multiple of 9,
        // whereas a Bukkit inventory keeps its holder.
        return new CraftInventory(size, title);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, inherited ones included, whereas Bukkit also registers
        // non-public handlers declared on the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new SimpleEntry<>(method, listener));
            }
        }
    }

    @Override
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task) {
        runTaskAsynchronously(plugin, task);
        // The number returned counts the threads started so far, not a Bukkit task id.
        return threads.size();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Bukkit runs this on a later tick of its main thread. Here it runs only when the current
        // console line or plug-in load finishes. The task handed back is not tied to the queued
        // runnable, so it cannot cancel it.
        tasks.add(task);
        return new BukkitTask() { };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each task gets its own new thread, started at once, where Bukkit hands tasks to a pool
        // of worker threads.
        Thread thread = new Thread(task);
        threads.add(thread);
        thread.start();
        return new BukkitTask() { };
    }

    /**
     * Every material other than air gets the same plain meta class, where Bukkit gives
     * material-specific meta, such as for books or skulls.
     */
    @Override
    public ItemMeta getItemMeta(Material material) {
        // air has no meta, as on Bukkit
        return material == Material.AIR ? null : new CraftMetaItem();
    }
}
