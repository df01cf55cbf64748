package examplehost;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.event.SpellCastEvent;
import electroblob.wizardry.spell.Spell;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * The example host: a short stand-in for the game and Forge's loader, not the game itself. It loads
 * the mod as Forge does and posts the game's events for commands read from standard input, one a
 * line ({@code #} lines and blank lines skipped):
 * <pre>
 * item NAME                              register an item (before start)
 * start                                  load the mod: proxy, preInit, postInit
 * join PLAYER | leave PLAYER             a player joins or leaves the (integrated) server
 * wear PLAYER head|chest|legs|feet ITEM  put ITEM in an armour slot; - empties it
 * creative PLAYER on|off
 * cast|tick PLAYER SPELL TIER ELEMENT [SOURCE]
 * tooltip ITEM                           show an item's tooltip on the client
 * disconnect                             the client leaves the server
 * </pre>
 * Arguments: the side ({@code client} or {@code server}) and the game folder.
 */
public final class ExampleHost {
    private final String side;
    private final File gameFolder;
    /** The players on the server, in its (server-side) world. */
    private final Map<String, EntityPlayerMP> players = new HashMap<>();
    private final World world = new World(false);

    private ExampleHost(String side, File gameFolder) {
        this.side = side;
        this.gameFolder = gameFolder;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !(args[0].equals("client") || args[0].equals("server"))) {
            System.err.println("usage: ExampleHost client|server GAME_FOLDER");
            System.exit(2);
        }
        // The game's console prints UTF-8, whatever the machine's locale (formatting codes use §).
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        ExampleHost host = new ExampleHost(args[0], new File(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                host.run(line.split("\\s+"));
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException badCommand) {
                System.out.println("cannot run '" + line + "': " + badCommand);
            }
        }
    }

    private void run(String[] words) throws Exception {
        switch (words[0]) {
            case "item":
                ResourceLocation name = new ResourceLocation(words[1]);
                ForgeRegistries.ITEMS.register(name, new Item(name));
                break;
            case "start":
                start();
                break;
            case "join":
                EntityPlayerMP joining = new EntityPlayerMP(world, words[1]);
                players.put(words[1], joining);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
                break;
            case "leave":
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player(words[1])));
                players.remove(words[1]);
                break;
            case "wear":
                EntityEquipmentSlot slot = EntityEquipmentSlot.valueOf(words[2].toUpperCase(Locale.ROOT));
                player(words[1]).setItemStackToSlot(slot, words[3].equals("-") ? ItemStack.EMPTY : stack(words[3]));
                break;
            case "creative":
                player(words[1]).field_71075_bZ.field_75098_d = words[2].equals("on");
                break;
            case "cast":
            case "tick":
                cast(words);
                break;
            case "tooltip":
                ItemTooltipEvent tooltip = new ItemTooltipEvent(stack(words[1]));
                // The game puts the item's name first; here its registry name stands for it.
                tooltip.getToolTip().add(words[1]);
                MinecraftForge.EVENT_BUS.post(tooltip);
                for (String line : tooltip.getToolTip()) {
                    System.out.println("[tooltip] " + line);
                }
                break;
            case "disconnect":
                MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
                break;
            default:
                throw new IllegalArgumentException("unknown command");
        }
    }

    private void cast(String[] words) {
        Spell spell = new Spell(new ResourceLocation(words[2]), Tier.valueOf(words[3].toUpperCase(Locale.ROOT)),
                Element.valueOf(words[4].toUpperCase(Locale.ROOT)));
        SpellCastEvent.Source source = words.length > 5
                ? SpellCastEvent.Source.valueOf(words[5].toUpperCase(Locale.ROOT)) : SpellCastEvent.Source.WAND;
        SpellCastEvent event = words[0].equals("cast")
                ? new SpellCastEvent.Pre(source, spell, player(words[1]))
                : new SpellCastEvent.Tick(source, spell, player(words[1]));
        boolean refused = MinecraftForge.EVENT_BUS.post(event);
        System.out.println(words[1] + " " + words[0] + " " + words[2] + ": " + (refused ? "refused" : "allowed"));
    }

    private EntityPlayerMP player(String name) {
        EntityPlayerMP player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    /** A stack of the registered item of that name, or of an item no registry knows. */
    private static ItemStack stack(String name) {
        ResourceLocation location = new ResourceLocation(name);
        Item item = ForgeRegistries.ITEMS.getValue(location);
        return new ItemStack(item == null ? new Item(location) : item);
    }

    /** What Forge does for a mod: fill its sided proxy, then send it the lifecycle events. */
    private void start() throws Exception {
        Class<?> modClass = findModClass();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy sided = field.getAnnotation(SidedProxy.class);
            if (sided != null) {
                String proxyClass = side.equals("client") ? sided.clientSide() : sided.serverSide();
                field.set(null, Class.forName(proxyClass).newInstance());
            }
        }
        Object mod = modClass.newInstance();
        File configFile = new File(new File(gameFolder, "config"), "wizarddresscode.cfg");
        lifecycle(mod, new FMLPreInitializationEvent(configFile));
        lifecycle(mod, new FMLPostInitializationEvent());
    }

    private static void lifecycle(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /**
     * Finds the class marked {@link Mod} among the class folders on the class path, as Forge's
     * loader scans a development game's mod classes (library jars hold no mod).
     */
    private static Class<?> findModClass() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<File> roots = new LinkedHashSet<>();
        if (loader instanceof URLClassLoader) {
            for (java.net.URL url : ((URLClassLoader) loader).getURLs()) {
                roots.add(new File(url.toURI()));
            }
        }
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            roots.add(new File(entry));
        }
        for (File root : roots) {
            if (!root.isDirectory()) {
                continue;
            }
            List<Path> classFiles;
            try (Stream<Path> paths = Files.walk(root.toPath())) {
                classFiles = paths.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path classFile : classFiles) {
                String relative = root.toPath().relativize(classFile).toString();
                String className = relative.substring(0, relative.length() - ".class".length())
                        .replace(File.separatorChar, '.');
                Class<?> candidate = Class.forName(className, false, loader);
                if (candidate.isAnnotationPresent(Mod.class)) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("no @Mod class on the class path");
    }
}
