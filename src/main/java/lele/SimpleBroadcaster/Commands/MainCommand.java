/*
 * Handles the /simplebroadcaster command. onCommand picks a branch from the first argument: it
 * prints help or version info, reloads the configuration files and restarts the timed broadcasts,
 * stops or starts the four timed tasks owned by the messages, titles, hotbar and bossbar objects,
 * lists their state, or sends a one-off chat, title or action-bar broadcast to every online
 * player. Stopping and starting also write the matching "config.enabled features" flag to
 * config.yml and save it, and the reload branch reads those flags to decide what to restart.
 * Replies go through send(), which writes to the shared sender field, so whichever method set that
 * field last receives the next send().
 */
package lele.SimpleBroadcaster.Commands;

import lele.SimpleBroadcaster.BossbarBroadcast;
import lele.SimpleBroadcaster.HotbarBroadcast;
import lele.SimpleBroadcaster.Main;
import lele.SimpleBroadcaster.MessagesBroadcast;
import lele.SimpleBroadcaster.TitlesBroadcast;
import lele.SimpleBroadcaster.Utils.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {
    private final Main plugin;
    private final MessagesBroadcast msg;
    private final TitlesBroadcast titles;
    private final HotbarBroadcast hotbar;
    private final BossbarBroadcast bossbar;

    /**
     * Target of send(). onCommand sets it to the command sender, header() sets it to a player and
     * log() sets it to the console, and none of them restore the old value.
     */
    private CommandSender sender;

    public MainCommand(Main plugin, MessagesBroadcast msg, TitlesBroadcast titles, HotbarBroadcast hotbar, BossbarBroadcast bossbar) {
        this.plugin = plugin;
        this.msg = msg;
        this.titles = titles;
        this.hotbar = hotbar;
        this.bossbar = bossbar;
    }

    /**
     * Translates the color codes in the text and delivers it to whatever sender was stored last,
     * so callers must set the sender field first.
     */
    public void send(String msg) {
        sender.sendMessage(StringUtils.colorizeString(msg));
    }

    /**
     * Cancels the current task of all four broadcast features, whether or not each is enabled in
     * config.yml. Reload and "stop all" rely on this so that no old timer keeps running.
     */
    public void cancel() {
        msg.ID().cancel();
        titles.ID().cancel();
        hotbar.ID().cancel();
        bossbar.ID().cancel();
    }

    /**
     * Reads the on/off flag under "config.enabled features" in config.yml, for example
     * active("autoTitles"). Through the Bukkit getBoolean contract, a missing key reads as false
     * unless a default is set.
     */
    public boolean active(String what) {
        return plugin.getConfig().getBoolean("config.enabled features." + what);
    }

    /**
     * Sends the configured header or footer line from config.yml to one player, after resolving
     * that player's placeholders. It redirects the shared sender to that player as a side effect.
     */
    public void header(Player player, String what) {
        if (plugin.getConfig().getBoolean("config.options.messages.header and footer.enabled")) {
            sender = player;
            send(PlaceholderAPI.setPlaceholders(player,
                    plugin.getConfig().getString("config.options.messages.header and footer." + what)));
        }
    }

    /**
     * Plays the configured sound to one player at their own location. A sound name that is not a
     * Sound constant makes valueOf throw, and a volume or pitch that is not a number makes
     * parseFloat throw.
     */
    public void sound(Player player) {
        if (plugin.getConfig().getBoolean("config.options.messages.sound.enabled")) {
            player.playSound(player.getLocation(),
                    Sound.valueOf(plugin.getConfig().getString("config.options.messages.sound.sound name")),
                    Float.parseFloat(plugin.getConfig().getString("config.options.messages.sound.volume")),
                    Float.parseFloat(plugin.getConfig().getString("config.options.messages.sound.pitch")));
        }
    }

    /**
     * what names the options section to read. For "%what%" a trailing "es" becomes "e": "messages"
     * shows as "message", "titles" as "title", and "hotbar" is unchanged. prefixed adds the chat
     * prefix only when the messages prefix is enabled.
     */
    public void log(String what, String msg, boolean prefixed) {
        if (plugin.getConfig().getBoolean("config.options." + what + ".log to console")) {
            // From here on send() writes to the console until another method changes the sender
            // field.
            sender = Bukkit.getConsoleSender();

            // Example: what = "titles" with a "sent" text of "Sent %what%:" gives "Sent title: ".
            // A space always follows, so sent, prefix and msg join with single spaces.
            String sent = plugin.getConfig().getString("config.messages.sent").replace("%what%", what.replaceAll("es$", "e")) + " ";
            String prefix = "";
            if (prefixed && plugin.getConfig().getBoolean("config.options.messages.prefix.enabled")) {
                prefix = plugin.getConfig().getString("config.options.messages.prefix.prefix") + " ";
            }
            send(sent + prefix + msg);
        }
    }

    /**
     * Always returns true, so Bukkit never prints the plugin.yml usage text. Subcommand names are
     * matched case-insensitively, and an unrecognised first argument falls through to the
     * unknown-command reply.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        // Chat prefix for replies. A space is appended so that every reply below reads "prefix
        // text".
        String prefix = config.getString("config.prefix") + " ";
        String noperm = config.getString("config.messages.no permission");
        String unknown = config.getString("config.messages.unknwon cmd");
        // Every reply in this method goes back to the player or console that ran the command.
        this.sender = sender;
        if (cmd.getName().equalsIgnoreCase("simplebroadcaster")) {
            // With no arguments, args[0] is never evaluated, so help is the safe default for a
            // bare /sbc.
            if (args.length == 0 || (args[0].equalsIgnoreCase("help"))) {

                // HELP

                send(prefix + "&6List of commands:");
                send(prefix + "&f/sbc help");
                send(prefix + "&f/sbc version");
                send(prefix + "&f/sbc reload");
                send(prefix + "&f/sbc start");

                send(prefix + "&f/sbc stop");

                send(prefix + "&f/sbc list");
                send(prefix + "&f/sbc message (chat message)");
                send(prefix + "&f/sbc title (title-here) (subtitle here)");
                send(prefix + "&f/sbc hotbar (hotbar message)");

                // RELOAD

            } else if (args[0].equalsIgnoreCase("reload")) {
                // Only player senders are checked against sbc.reload, so the console and other
                // non-player senders always pass. The other subcommands follow the same pattern.
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.reload")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                // Reload files

                plugin.reloadConfig();
                // Re-reads the per-feature files so that the timers restarted below pick up the
                // new settings.
                plugin.reloadMessages();
                plugin.reloadTitles();
                plugin.reloadHotbar();
                plugin.reloadBossbar();
                // The reply is read from the reloaded config.yml.
                config = plugin.getConfig();
                prefix = config.getString("config.prefix") + " ";

                // Restart timers

                // Every old task is cancelled first, so a feature turned off in config.yml stops
                // and a restarted one does not run alongside its old task.
                cancel();

                if (active("autoMessages")) {
                    // Only features still enabled in config.yml are restarted.
                    msg.autoMessage();
                }

                if (active("autoTitles")) {
                    titles.autoTitles();
                }

                if (active("autoHotbar")) {
                    hotbar.autoHotbar();
                }

                if (active("autoBossbar")) {
                    bossbar.autoBossbar();
                }

                // This reply uses the reloaded prefix, while noperm and unknown still hold the
                // texts read before the reload.
                send(prefix + config.getString("config.messages.reloaded"));

                // version

            } else if (args[0].equalsIgnoreCase("version")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.version")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                // Any difference between the running version and the reported latest version,
                // including an older latest version, counts as an update.
                send("&fVersion: " + plugin.getVersion());
                if (!plugin.getLatestVersion().equals(plugin.getVersion())) {
                    send("&cNew version available!");
                    send("&fDownload: &ahttp://download.example/sbc");
                } else {
                    send("&aYou have the latest version!");
                }

                // Stop

            } else if (args[0].equalsIgnoreCase("stop")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.stop")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                // Exactly one feature name is accepted. Too few arguments gets the usage line, and
                // three or more gets the "too many arguments" text.
                if (args.length == 1) {
                    send(prefix + "&cUse: &f/sbc stop (messages/titles/hotbar/bossbar/all)");
                } else if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("messages")) {
                        // A task that is already cancelled only gets the "is stopped" reply, and
                        // config.yml is left unchanged.
                        if (!msg.ID().isCancelled()) {
                            msg.ID().cancel();
                            // The flag is saved so that the next /sbc reload, which restarts only
                            // active() features, keeps this feature off.
                            config.set("config.enabled features.autoMessages", false);
                            plugin.saveConfig();
                            send(prefix + config.getString("config.messages.has been stopped")
                                    .replace("%what%", "AutoMessages"));

                        } else {
                            send(prefix + config.getString("config.messages.is stopped")
                                    .replace("%what%", "AutoMessages"));
                        }
                    } else if (args[1].equalsIgnoreCase("titles")) {
                        if (!titles.ID().isCancelled()) {
                            titles.ID().cancel();
                            config.set("config.enabled features.autoTitles", false);
                            plugin.saveConfig();
                            send(prefix + config.getString("config.messages.has been stopped").replace("%what%",
                                    "AutoTitles"));

                        } else {
                            send(prefix
                                    + config.getString("config.messages.is stopped").replace("%what%", "AutoTitles"));
                        }
                    } else if (args[1].equalsIgnoreCase("hotbar")) {
                        if (!hotbar.ID().isCancelled()) {
                            hotbar.ID().cancel();
                            config.set("config.enabled features.autoHotbar", false);
                            plugin.saveConfig();
                            send(prefix + config.getString("config.messages.has been stopped").replace("%what%",
                                    "AutoHotbar"));

                        } else {
                            send(prefix
                                    + config.getString("config.messages.is stopped").replace("%what%", "AutoHotbar"));
                        }
                    } else if (args[1].equalsIgnoreCase("bossbar")) {
                        if (!bossbar.ID().isCancelled()) {
                            bossbar.ID().cancel();
                            config.set("config.enabled features.autoBossbar", false);
                            plugin.saveConfig();
                            send(prefix + config.getString("config.messages.has been stopped").replace("%what%",
                                    "AutoBossbar"));

                        } else {
                            send(prefix
                                    + config.getString("config.messages.is stopped").replace("%what%", "AutoBossbar"));
                        }
                    } else if (args[1].equalsIgnoreCase("all")) {

                        // Cancels all four tasks unconditionally and clears all four flags, so no
                        // per-feature "is stopped" reply is given.
                        cancel();

                        config.set("config.enabled features.autoMessages", false);
                        config.set("config.enabled features.autoTitles", false);
                        config.set("config.enabled features.autoHotbar", false);
                        config.set("config.enabled features.autoBossbar", false);

                        plugin.saveConfig();
                        send(prefix + config.getString("config.messages.everything stopped"));
                    } else {
                        send(prefix + "&cUse: &f/sbc stop (messages/titles/hotbar/bossbar/all)");
                    }
                } else {
                    send(prefix + config.getString("config.messages.too many arguments"));
                }


                // Start

            } else if (args[0].equalsIgnoreCase("start")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.start")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                if (args.length == 1) {
                    send(prefix + "&cUse: &f/sbc start (messages/titles/hotbar/bossbar/all)");
                } else if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("messages")) {
                        // A new timer is started only for a cancelled task, so a running feature
                        // never gets a second task running alongside it.
                        if (msg.ID().isCancelled()) {
                            msg.autoMessage();
                            // Sets the flag to true so that a later reload restarts this feature.
                            config.set("config.enabled features.autoMessages", true);
                            plugin.saveConfig();
                            send(prefix + config.getString("config.messages.started")
                                    .replace("%what%", "AutoMessages"));

                        } else {
                            send(prefix + config.getString("config.messages.is active")
                                    .replace("%what%", "AutoMessages"));
                        }
                    } else if (args[1].equalsIgnoreCase("titles")) {
                        if (titles.ID().isCancelled()) {
                            titles.autoTitles();
                            config.set("config.enabled features.autoTitles", true);
                            plugin.saveConfig();
                            send(prefix + config.getString("config.messages.started").replace("%what%",
                                    "AutoTitles"));

                        } else {
                            send(prefix
                                    + config.getString("config.messages.is active").replace("%what%", "AutoTitles"));
                        }
                    } else if (args[1].equalsIgnoreCase("hotbar")) {
                        if (hotbar.ID().isCancelled()) {
                            hotbar.autoHotbar();
                            config.set("config.enabled features.autoHotbar", true);
                            plugin.saveConfig();
                            send(prefix
                                    + config.getString("config.messages.started").replace("%what%", "AutoHotbar"));

                        } else {
                            send(prefix
                                    + config.getString("config.messages.is active").replace("%what%", "AutoHotbar"));
                        }
                    } else if (args[1].equalsIgnoreCase("bossbar")) {
                        if (bossbar.ID().isCancelled()) {
                            bossbar.autoBossbar();
                            config.set("config.enabled features.autoBossbar", true);
                            plugin.saveConfig();
                            send(prefix
                                    + config.getString("config.messages.started").replace("%what%", "AutoBossbar"));

                        } else {
                            send(prefix
                                    + config.getString("config.messages.is active").replace("%what%", "AutoBossbar"));
                        }
                    } else if (args[1].equalsIgnoreCase("all")) {

                        // Each feature is restarted only if its task is cancelled. All four flags
                        // are then set to true whether or not anything was restarted.
                        if (msg.ID().isCancelled()) {
                            msg.autoMessage();
                        }
                        if (titles.ID().isCancelled()) {
                            titles.autoTitles();
                        }
                        if (hotbar.ID().isCancelled()) {
                            hotbar.autoHotbar();
                        }
                        if (bossbar.ID().isCancelled()) {
                            bossbar.autoBossbar();
                        }

                        config.set("config.enabled features.autoMessages", true);
                        config.set("config.enabled features.autoTitles", true);
                        config.set("config.enabled features.autoHotbar", true);
                        config.set("config.enabled features.autoBossbar", true);

                        plugin.saveConfig();
                        send(prefix + config.getString("config.messages.everything started"));
                    } else {
                        send(prefix + "&cUse: &f/sbc start (messages/titles/hotbar/bossbar/all)");
                    }
                } else {
                    send(prefix + config.getString("config.messages.too many arguments"));
                }

                // List

            } else if (args[0].equalsIgnoreCase("list")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.list")) {
                        send(prefix + noperm);
                        return true;
                    }

                }
                // The labels are colorized once here because they are substituted into the line
                // before send() colorizes it again.
                String active = StringUtils.colorizeString(config.getString("config.messages.active"));
                String stopped = StringUtils.colorizeString(config.getString("config.messages.stopped"));
                send(prefix + config.getString("config.messages.list"));
                // isCancelled() is concatenated as text. For example "&fAutoMessages: true"
                // becomes "&fAutoMessages: " followed by the stopped label, and "false" becomes
                // the active label.
                send((prefix + "&fAutoMessages: " + msg.ID().isCancelled()).replace("true", stopped).replace("false", active));
                send((prefix + "&fAutoTitles: " + titles.ID().isCancelled()).replace("true", stopped).replace("false", active));
                send((prefix + "&fAutoHotbar: " + hotbar.ID().isCancelled()).replace("true", stopped).replace("false", active));
                send((prefix + "&fAutoBossbar: " + bossbar.ID().isCancelled()).replace("true", stopped).replace("false", active));

                // Send messages

            } else if (args[0].equalsIgnoreCase("message")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.message")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                // A bare "/sbc message" only prints the usage line, and nothing is broadcast.
                if (args.length == 1) {
                    send(prefix + "&cUse: &f/sbc message (your message)");
                } else {

                    // Message
                    StringBuilder message = new StringBuilder();

                    // Joins every word after "message" with a trailing space. For example, "/sbc
                    // message hi all" gives "hi all ".
                    for (int i = 1; args.length > i; i++) {
                        message.append(args[i]).append(" ");
                    }

                    String mprefix;

                    // The chat prefix comes from config.yml's messages options, the same key that
                    // log() reads when prefixed is true.
                    if (config.getBoolean("config.options.messages.prefix.enabled")) {
                        mprefix = config.getString("config.options.messages.prefix.prefix") + " ";
                    } else {
                        mprefix = "";
                    }

                    // Logged with prefixed true, so the console line carries the same prefix as
                    // the players' copy.
                    log("messages", message.toString(), true);

                    // For each player, the order is sound, header, message, footer. Placeholders
                    // are resolved per player, so each player can see different text.
                    for (Player p : Bukkit.getOnlinePlayers()) {

                        sound(p);
                        header(p, "header");

                        p.sendMessage(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(p,
                                mprefix + message.toString())));
                        header(p, "footer");
                    }
                }
                // Send titles

            } else if (args[0].equalsIgnoreCase("title")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.title")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                if (args.length == 1) {
                    send(prefix + "&cUse: &f/sbc title (your-title) (your subtitle)");
                } else {

                    // The title must be a single argument, so dashes stand for spaces. For
                    // example, "/sbc title Hello-World good day" gives the title "Hello World" and
                    // the subtitle "good day ".
                    String title = args[1].replace("-", " ");
                    StringBuilder subtitle = new StringBuilder();

                    if (args.length > 2) {
                        for (int i = 2; i < args.length; i++) {
                            subtitle.append(args[i]).append(" ");
                        }
                    }

                    log("titles", title + " " + subtitle.toString(), false);

                    // Config values are in seconds and sendTitle takes ticks, at 20 ticks per
                    // second. For example, a stay of 3 gives 60 ticks.
                    int fadeIn = config.getInt("config.options.titles.fade in") * 20;
                    int stay = config.getInt("config.options.titles.stay") * 20;
                    int fadeOut = config.getInt("config.options.titles.fade out") * 20;

                    for (Player p : Bukkit.getOnlinePlayers()) {

                        sound(p);
                        p.sendTitle(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(p, title)),
                                StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(p, subtitle.toString())),
                                fadeIn, stay, fadeOut);
                    }
                }
                // Send hotbars

            } else if (args[0].equalsIgnoreCase("hotbar")) {
                if (sender instanceof Player) {
                    if (!sender.hasPermission("sbc.hotbar")) {
                        send(prefix + noperm);
                        return true;
                    }

                }

                if (args.length == 1) {
                    send(prefix + "&cUse: &f/sbc hotbar (hotbar message)");
                } else {
                    // Hotbar message
                    StringBuilder message = new StringBuilder();

                    for (int i = 1; i < args.length; i++) {
                        message.append(args[i]).append(" ");
                    }

                    // Logged without the chat prefix, because action-bar text never carries one.
                    log("hotbar", message.toString(), false);

                    for (Player p : Bukkit.getOnlinePlayers()) {

                        sound(p);
                        // The colorized legacy text is converted into chat components so that the
                        // action bar keeps its colors.
                        p.spigot()
                                .sendMessage(ChatMessageType.ACTION_BAR,
                                        TextComponent.fromLegacyText(StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(p, message.toString()))));
                    }
                }

                // Unknown command

            } else {
                // The unknown-command text is read from config.yml under the "unknwon cmd" key.
                send(prefix + unknown);
            }
        }

        return true;
    }
}
