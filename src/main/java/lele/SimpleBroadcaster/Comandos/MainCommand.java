/*
 * Handles the /simplebroadcaster command. Players and the console use it to control four repeating
 * broadcast features (chat messages, titles, action-bar hotbar text and boss bars) and to send
 * one-off broadcasts to every online player. The plugin and the four broadcaster objects come in
 * through the constructor. Each broadcaster offers an autoX method that schedules its feature and
 * an ID() handle; that handle's cancel and isCancelled calls are the only running state this class
 * checks. The start and stop subcommands change a handle and then save the matching flag under
 * config.enabled features, so reload keeps the choice because it cancels all four and restarts
 * only the flagged ones.
 */
package lele.SimpleBroadcaster.Comandos;

import lele.SimpleBroadcaster.BossbarBroadcast;
import lele.SimpleBroadcaster.HotbarBroadcast;
import lele.SimpleBroadcaster.Main;
import lele.SimpleBroadcaster.MessagesBroadcast;
import lele.SimpleBroadcaster.TitlesBroadcast;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Player senders are checked against an sbc.<subcommand> permission for every subcommand except
 * help and unrecognised input. Console senders reach the same actions with no permission check.
 */
public class MainCommand implements CommandExecutor {

	/**
	 * Supplies getConfig, saveConfig, the reload methods and the version field. Config reads go
	 * through plugin.getConfig() so the helpers always see the object installed by the latest
	 * reloadConfig.
	 */
	private Main plugin;
	/**
	 * Repeating chat-message broadcaster. Its ID() handle is what start, stop, list and reload
	 * test or cancel.
	 */
	private MessagesBroadcast msg;
	/**
	 * Repeating title broadcaster, handled through ID() and autoTitles in the same way as msg.
	 */
	private TitlesBroadcast titles;
	/**
	 * Repeating action-bar broadcaster, handled through ID() and autoHotbar in the same way as
	 * msg.
	 */
	private HotbarBroadcast hotbar;
	/**
	 * Repeating boss-bar broadcaster, handled through ID() and autoBossbar. It has no one-off
	 * subcommand here.
	 */
	private BossbarBroadcast bossbar;
	
	/**
	 * Only stores the references; nothing is scheduled or cancelled until a subcommand or the
	 * plugin calls start or one of the autoX methods.
	 */
	public MainCommand(Main plugin, MessagesBroadcast msg, TitlesBroadcast titles, HotbarBroadcast hotbar, BossbarBroadcast bossbar){
		this.plugin = plugin;
		this.msg = msg;
		this.titles = titles;
		this.hotbar = hotbar;
		this.bossbar = bossbar;
	}
	
	/**
	 * Cancels the current handle of all four broadcasters in a fixed order. It does not change the
	 * enabled features flags, so a caller that wants the stop to last across a reload must set and
	 * save those itself, as stop all does.
	 */
	public void cancel() {
		msg.ID().cancel();
		titles.ID().cancel();
		hotbar.ID().cancel();
		bossbar.ID().cancel();
	}
	
	/**
	 * Schedules all four features with no isCancelled or flag check. The subcommand handlers below
	 * call each autoX method on its own, after their own checks, instead of using this.
	 */
	public void start() {
		msg.autoMessage();
		titles.autoTitles();
		hotbar.autoHotbar();
		bossbar.autoBossbar();
	}
	
	/**
	 * Reads config.enabled features.<what> live; for what = autoTitles the key is config.enabled
	 * features.autoTitles. Bukkit's getBoolean returns false for a missing key, so a feature with
	 * no flag stays unscheduled after a reload.
	 */
	public boolean active(String what) {
		if(plugin.getConfig().getBoolean("config.enabled features."+what)) {
			return true;
		}else return false;
	}
	
	/**
	 * Sends the configured header or footer line to one player when header and footer is enabled.
	 * The what argument picks the key, so header(p, "footer") reads config.options.messages.header
	 * and footer.footer. Placeholders are filled for that player before & codes become colors.
	 */
	public void header(Player player, String what) {
	    if(plugin.getConfig().getBoolean("config.options.messages.header and footer.enabled")) {
	       player.sendMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, plugin.getConfig().getString("config.options.messages.header and footer."+what)))); 
	    }
	}
	
	/**
	 * Plays the configured sound at the player's own location. The sound name must match a Sound
	 * constant exactly, or Sound.valueOf throws IllegalArgumentException. Volume and pitch are
	 * stored as strings and parsed with Float.parseFloat, which throws on non-numeric text. Such
	 * an exception ends the broadcast loop that called this.
	 */
	public void sound(Player player) {
	    if(plugin.getConfig().getBoolean("config.options.messages.sound.enabled")) {
	    	player.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("config.options.messages.sound.sound name")), Float.parseFloat(plugin.getConfig().getString("config.options.messages.sound.volume")), Float.parseFloat(plugin.getConfig().getString("config.options.messages.sound.pitch"))); 
	    }
	}
	
	/**
	 * Echoes a broadcast to the console when config.options.<what>.log to console is true. The
	 * line is built from the sent template with %what% replaced, then the chat prefix (only if
	 * prefixed is true and the prefix is enabled), then the message. For example, what = titles
	 * with prefixed = false gives the sent text, a space and the title.
	 */
	public void log(String what, String msg, boolean prefixed) {
		if(plugin.getConfig().getBoolean("config.options."+what+".log to console")) {
			String sent = (plugin.getConfig().getString("config.messages.sent").replace("%what%", what))+" ";
			String prefix = "";
			if(prefixed) {
				if(plugin.getConfig().getBoolean("config.options.messages.prefix.enabled")) {
					prefix = (plugin.getConfig().getString("config.options.messages.prefix.prefix"))+" ";
				}
			}
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', sent+prefix+msg));
		}
	}
	
	/**
	 * Dispatches on args[0] through a chain of case-insensitive comparisons, and each branch
	 * repeats its logic once for a Player and once for any other sender. It returns true on every
	 * path, so Bukkit never prints the command's usage text itself; every usage and error reply
	 * comes from the branches.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// The prefix, no-permission and unknown-command texts are read once on entry. Branches
		// that change or reload the config re-read whatever they need afterwards.
		FileConfiguration config = plugin.getConfig();
		// A space is appended so every reply reads as prefix, space, text.
		String prefix = (config.getString("config.prefix")+" ");
		String noperm = config.getString("config.messages.no permission");
		String unknown = config.getString("config.messages.unknwon cmd");
		
		// Any other command name routed to this executor falls through to return true with no
		// reply.
		if(cmd.getName().equalsIgnoreCase("simplebroadcaster")) {
			// The length test comes first, and || short-circuits, so an empty argument list never
			// indexes args[0]; a bare /sbc shows the same list as /sbc help.
			if(args.length == 0 || args[0].equalsIgnoreCase("help")) {
				// Help needs no permission. A player gets the list in chat.
				if(sender instanceof Player) {
					Player player = (Player) sender;
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&6List of commands:"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc help"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc version"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc reload"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc start"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc stop"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc list"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc message (chat message)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc title (title-here) (subtitle here)"));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc hotbar (hotbar message)"));
				}else{
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&6List of commands:"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc help"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc version"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc reload"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc start"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc stop"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc list"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc message (chat message)"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc title (title-here) (subtitle here)"));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&f/sbc hotbar (hotbar message)"));
				}
			}else
			if(args[0].equalsIgnoreCase("reload")) {
				if(sender instanceof Player) {
					Player player = (Player) sender;
					// Without sbc.reload nothing is reloaded or cancelled; only the no-permission
					// text is sent.
					if(player.hasPermission("sbc.reload")) {
						plugin.reloadConfig();
						plugin.reloadMessages();
						plugin.reloadTitles();
						plugin.reloadHotbar();
						plugin.reloadBossbar();
						// The reply below is read from the reloaded config.yml.
						config = plugin.getConfig();
						prefix = (config.getString("config.prefix")+" ");
						// Cancelling all four before rescheduling means a feature flagged false in
						// the reloaded file stays stopped, while a flagged one starts again from
						// the beginning.
						cancel();
						if(active("autoMessages")) {
							msg.autoMessage();
						}
						if(active("autoTitles")) {
							titles.autoTitles();
						}
						if(active("autoHotbar")) {
							hotbar.autoHotbar();
						}
						if(active("autoBossbar")) {
							bossbar.autoBossbar();
						}
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.reloaded")));
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					// The console path repeats the same reload, cancel and reschedule sequence
					// with no permission check.
					plugin.reloadConfig();
					plugin.reloadMessages();
					plugin.reloadTitles();
					plugin.reloadHotbar();
					plugin.reloadBossbar();
					config = plugin.getConfig();
					prefix = (config.getString("config.prefix")+" ");
					cancel();
					if(active("autoMessages")) {
						msg.autoMessage();
					}
					if(active("autoTitles")) {
						titles.autoTitles();
					}
					if(active("autoHotbar")) {
						hotbar.autoHotbar();
					}
					if(active("autoBossbar")) {
						bossbar.autoBossbar();
					}
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.reloaded")));
				}
			}else
			if(args[0].equalsIgnoreCase("version")) {
				// The version shown is plugin.version, the same for players and console; only
				// players need sbc.version.
				if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.version")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fVersion: "+plugin.version));
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fVersion: "+plugin.version));
				}
			}else
			if(args[0].equalsIgnoreCase("stop")) {
				if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.stop")) {
						if(args.length == 1) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc stop (messages/titles/hotbar/bossbar/all)"));	
						}else if(args.length == 2) {
							if(args[1].equalsIgnoreCase("messages")) {
								// Only a running handle is cancelled and saved. If it is already
								// cancelled the config is left untouched and the is stopped reply
								// is sent instead.
								if(!msg.ID().isCancelled()) {
									msg.ID().cancel();
									// Writing false and saving makes the stop survive a reload,
									// because reload reschedules only features whose flag active()
									// reads as true.
									config.set("config.enabled features.autoMessages", false);
									plugin.saveConfig();
									// %what% in the has been stopped template becomes the display
									// name, here AutoMessages.
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoMessages")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoMessages")));
								}
							}else
							if(args[1].equalsIgnoreCase("titles")) {
								// Same check, cancel, flag and save sequence as messages, for the
								// title task and its autoTitles flag.
								if(!titles.ID().isCancelled()) {
									titles.ID().cancel();
									config.set("config.enabled features.autoTitles", false);
									plugin.saveConfig();
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoTitles")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoTitles")));
								}
							}else
							if(args[1].equalsIgnoreCase("hotbar")) {
								if(!hotbar.ID().isCancelled()) {
									hotbar.ID().cancel();
									config.set("config.enabled features.autoHotbar", false);
									plugin.saveConfig();
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoHotbar")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoHotbar")));
								}
							}else
							if(args[1].equalsIgnoreCase("bossbar")) {
								if(!bossbar.ID().isCancelled()) {
									bossbar.ID().cancel();
									config.set("config.enabled features.autoBossbar", false);
									plugin.saveConfig();
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoBossbar")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoBossbar")));
								}
							}else
							if(args[1].equalsIgnoreCase("all")) {
								// All skips the per-feature check. It cancels every handle whether
								// running or not, clears all four flags, saves once, and always
								// replies with everything stopped.
								cancel();
								config.set("config.enabled features.autoMessages", false);
								config.set("config.enabled features.autoTitles", false);
								config.set("config.enabled features.autoHotbar", false);
								config.set("config.enabled features.autoBossbar", false);
								plugin.saveConfig();
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.everything stopped")));
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc stop (messages/titles/hotbar/bossbar/all)"));	
							}
						}
						else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.too many arguments")));	
						}
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					// The console branch mirrors the player branch above, without the sbc.stop
					// check.
					if(args.length == 1) {
						Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc stop (messages/titles/hotbar/bossbar/all)"));	
					}else if(args.length == 2) {
						if(args[1].equalsIgnoreCase("messages")) {
							if(!msg.ID().isCancelled()) {
								msg.ID().cancel();
								config.set("config.enabled features.autoMessages", false);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoMessages")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoMessages")));
							}
						}else
						if(args[1].equalsIgnoreCase("titles")) {
							if(!titles.ID().isCancelled()) {
								titles.ID().cancel();
								config.set("config.enabled features.autoTitles", false);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoTitles")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoTitles")));
							}
						}else
						if(args[1].equalsIgnoreCase("hotbar")) {
							if(!hotbar.ID().isCancelled()) {
								hotbar.ID().cancel();
								config.set("config.enabled features.autoHotbar", false);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoHotbar")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoHotbar")));
							}
						}else
						if(args[1].equalsIgnoreCase("bossbar")) {
							if(!bossbar.ID().isCancelled()) {
								bossbar.ID().cancel();
								config.set("config.enabled features.autoBossbar", false);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.has been stopped").replace("%what%", "AutoBossbar")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is stopped").replace("%what%", "AutoBossbar")));
							}
						}else
						if(args[1].equalsIgnoreCase("all")) {
							cancel();
							config.set("config.enabled features.autoMessages", false);
							config.set("config.enabled features.autoTitles", false);
							config.set("config.enabled features.autoHotbar", false);
							config.set("config.enabled features.autoBossbar", false);
							plugin.saveConfig();
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.everything stopped")));
						}else {
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc stop (messages/titles/hotbar/bossbar/all)"));	
						}
					}
					else {
						Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.too many arguments")));	
					}
				}
		    }else
		    if(args[0].equalsIgnoreCase("start")) {
		    	if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.start")) {
						if(args.length == 1) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc start (messages/titles/hotbar/bossbar/all)"));	
						}else if(args.length == 2) {
							if(args[1].equalsIgnoreCase("messages")) {
								// When the handle is still running, nothing is scheduled or saved
								// and the is active reply is sent.
								if(msg.ID().isCancelled()) {
									msg.autoMessage();
									config.set("config.enabled features.autoMessages", true);
									plugin.saveConfig();
									// %what% in the started template becomes AutoMessages; the
									// other features use their own display names.
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoMessages")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoMessages")));
								}
							}else
							if(args[1].equalsIgnoreCase("titles")) {
								if(titles.ID().isCancelled()) {
									titles.autoTitles();
									config.set("config.enabled features.autoTitles", true);
									plugin.saveConfig();
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoTitles")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoTitles")));
								}
							}else
							if(args[1].equalsIgnoreCase("hotbar")) {
								if(hotbar.ID().isCancelled()) {
									hotbar.autoHotbar();
									config.set("config.enabled features.autoHotbar", true);
									plugin.saveConfig();
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoHotbar")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoHotbar")));
								}
							}else
							if(args[1].equalsIgnoreCase("bossbar")) {
								if(bossbar.ID().isCancelled()) {
									bossbar.autoBossbar();
									config.set("config.enabled features.autoBossbar", true);
									plugin.saveConfig();
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoBossbar")));
								}else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoBossbar")));
								}
							}else
							if(args[1].equalsIgnoreCase("all")) {
								// Each handle is tested separately, so only cancelled features are
								// rescheduled. All four flags are still set true and saved, and
								// everything started is always the reply.
								if(msg.ID().isCancelled()) {
									msg.autoMessage();
								}
								if(titles.ID().isCancelled()) {
									titles.autoTitles();
								}
								if(hotbar.ID().isCancelled()) {
									hotbar.autoHotbar();
								}
								if(bossbar.ID().isCancelled()) {
									bossbar.autoBossbar();
								}
								config.set("config.enabled features.autoMessages", true);
								config.set("config.enabled features.autoTitles", true);
								config.set("config.enabled features.autoHotbar", true);
								config.set("config.enabled features.autoBossbar", true);
								plugin.saveConfig();
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.everything started")));
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc start (messages/titles/hotbar/bossbar/all)"));	
							}
						}
						else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.too many arguments")));	
						}
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					// The console branch mirrors the player branch, without the sbc.start check.
					if(args.length == 1) {
						Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc start (messages/titles/hotbar/bossbar/all)"));	
					}else if(args.length == 2) {
						if(args[1].equalsIgnoreCase("messages")) {
							if(msg.ID().isCancelled()) {
								msg.autoMessage();
								config.set("config.enabled features.autoMessages", true);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoMessages")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoMessages")));
							}
						}else
						if(args[1].equalsIgnoreCase("titles")) {
							if(titles.ID().isCancelled()) {
								titles.autoTitles();
								config.set("config.enabled features.autoTitles", true);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoTitles")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoTitles")));
							}
						}else
						if(args[1].equalsIgnoreCase("hotbar")) {
							if(hotbar.ID().isCancelled()) {
								hotbar.autoHotbar();
								config.set("config.enabled features.autoHotbar", true);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoHotbar")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoHotbar")));
							}
						}else
						if(args[1].equalsIgnoreCase("bossbar")) {
							if(bossbar.ID().isCancelled()) {
								bossbar.autoBossbar();
								config.set("config.enabled features.autoBossbar", true);
								plugin.saveConfig();
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.started").replace("%what%", "AutoBossbar")));
							}else {
								Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.is active").replace("%what%", "AutoBossbar")));
							}
						}else
						if(args[1].equalsIgnoreCase("all")) {
							if(msg.ID().isCancelled()) {
								msg.autoMessage();
							}
							if(titles.ID().isCancelled()) {
								titles.autoTitles();
							}
							if(hotbar.ID().isCancelled()) {
								hotbar.autoHotbar();
							}
							if(bossbar.ID().isCancelled()) {
								bossbar.autoBossbar();
							}
							config.set("config.enabled features.autoMessages", true);
							config.set("config.enabled features.autoTitles", true);
							config.set("config.enabled features.autoHotbar", true);
							config.set("config.enabled features.autoBossbar", true);
							plugin.saveConfig();
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.everything started")));
						}else {
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc start (messages/titles/hotbar/bossbar/all)"));	
						}
					}
					else {
						Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.too many arguments")));	
					}
				}
		    }else
		    if(args[0].equalsIgnoreCase("list")) {
		    	if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.list")) {
						// Both labels are color-translated here because the replace calls run on a
						// line whose & codes have already been turned into colors.
						String active = ChatColor.translateAlternateColorCodes('&', config.getString("config.messages.active"));
						String stopped = ChatColor.translateAlternateColorCodes('&', config.getString("config.messages.stopped"));
						
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.list")));
						// For example, a running message task builds &fAutoMessages: false, which
						// after translation and replacement reads AutoMessages: followed by the
						// active label.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoMessages: "+msg.ID().isCancelled()).replace("true", stopped).replace("false", active));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoTitles: "+titles.ID().isCancelled()).replace("true", stopped).replace("false", active));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoHotbar: "+hotbar.ID().isCancelled()).replace("true", stopped).replace("false", active));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoBossbar: "+bossbar.ID().isCancelled()).replace("true", stopped).replace("false", active));
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					// The console sees the same four status lines, built the same way, with no
					// sbc.list check.
					String active = ChatColor.translateAlternateColorCodes('&', config.getString("config.messages.active"));
					String stopped = ChatColor.translateAlternateColorCodes('&', config.getString("config.messages.stopped"));
					
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+config.getString("config.messages.list")));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoMessages: "+msg.ID().isCancelled()).replace("true", stopped).replace("false", active));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoTitles: "+titles.ID().isCancelled()).replace("true", stopped).replace("false", active));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoHotbar: "+hotbar.ID().isCancelled()).replace("true", stopped).replace("false", active));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&fAutoBossbar: "+bossbar.ID().isCancelled()).replace("true", stopped).replace("false", active));
				}
		    }else
		    if(args[0].equalsIgnoreCase("message")) {
		    	if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.message")) {
						// A bare /sbc message skips the broadcast and reaches the usage reply
						// below.
						if(args.length != 1) {
				    		String message = "";
				    		for(int i = 1; args.length > i; i++) {
				    			message += args[i]+" ";
				    		}
				    		// The prefix variable is reused for the broadcast prefix, or set empty
				    		// when that prefix is disabled. The branch returns right after the
				    		// loop, so no later reply uses the changed value.
				    		if(config.getBoolean("config.options.messages.prefix.enabled")) {
								prefix = (config.getString("config.options.messages.prefix.prefix"))+" ";
							}else prefix = "";
				    		// Log receives the joined text without the prefix and adds the
				    		// broadcast prefix itself because prefixed is true.
				    		log("messages", message, true);
				    		// For each online player: sound, header, the prefixed message with
				    		// that player's placeholders filled, then footer. The header calls
				    		// send nothing when header and footer is disabled.
				    		for(Player p : Bukkit.getOnlinePlayers()) {
				    			sound(p);
				    			header(p, "header");
				    			p.sendMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, prefix+message)));
				    			header(p, "footer");
				    		}
				    		return true;
				    	}
				    	player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc message (your message)"));	
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					// Console-issued broadcasts follow the same path; placeholders are still
					// filled per recipient player.
					if(args.length != 1) {
			    		String message = "";
			    		for(int i = 1; args.length > i; i++) {
			    			message += args[i]+" ";
			    		}
			    		if(config.getBoolean("config.options.messages.prefix.enabled")) {
							prefix = (config.getString("config.options.messages.prefix.prefix"))+" ";
						}else prefix = "";
			    		log("messages", message, true);
			    		for(Player p : Bukkit.getOnlinePlayers()) {
			    			sound(p);
			    			header(p, "header");
			    			p.sendMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, prefix+message)));
			    			header(p, "footer");
			    		}
			    		return true;
			    	}
			    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc message (your message)"));	
				}
		    }else
		    if(args[0].equalsIgnoreCase("title")) {
		    	if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.title")) {
						if(args.length != 1) {
				    		String title = args[1].replace("-", " ");
				    		// With only a title argument, the subtitle stays empty and is sent as
				    		// an empty string.
				    		String subtitle = "";
				    		if(args.length > 2) {
				    			for(int i = 2; i < args.length; i++) {
					    			subtitle += args[i]+" ";
					    		}
				    		}
				    		
				    		// The console line joins title and subtitle with one space and never
				    		// adds the chat prefix.
				    		log("titles", title+" "+subtitle, false);
				    		
				    		// The configured values are treated as seconds and multiplied by 20
				    		// for the tick counts sendTitle takes; a stay of 3 becomes 60 ticks. A
				    		// missing key reads as 0 under getInt.
				    		int fadeIn = (config.getInt("config.options.titles.fade in"))*20;
				    		int stay = (config.getInt("config.options.titles.stay"))*20;
				    		int fadeOut = (config.getInt("config.options.titles.fade out"))*20;
				    		// Placeholders are filled per recipient, so each player can see
				    		// different title and subtitle text. A sound plays first if enabled.
				    		for(Player p : Bukkit.getOnlinePlayers()) {
				    			sound(p);
				    			p.sendTitle(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, title)), ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, subtitle)), fadeIn, stay, fadeOut);
				    		}
				    		// Returning here skips the usage reply, which only a bare /sbc title
				    		// reaches.
				    		return true;
				    	}
				    	player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc title (your-title) (your subtitle)"));	
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					if(args.length != 1) {
			    		// The console branch builds and sends the title the same way, with no
			    		// sbc.title check.
			    		String title = args[1].replace("-", " ");
			    		String subtitle = "";
			    		if(args.length > 2) {
			    			for(int i = 2; i < args.length; i++) {
				    			subtitle += args[i]+" ";
				    		}
			    		}
			    		
			    		log("titles", title+" "+subtitle, false);
			    		
			    		int fadeIn = (config.getInt("config.options.titles.fade in"))*20;
			    		int stay = (config.getInt("config.options.titles.stay"))*20;
			    		int fadeOut = (config.getInt("config.options.titles.fade out"))*20;
			    		for(Player p : Bukkit.getOnlinePlayers()) {
			    			sound(p);
			    			p.sendTitle(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, title)), ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, subtitle)), fadeIn, stay, fadeOut);
			    		}
			    		return true;
			    	}
			    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc title (your-title) (your subtitle)"));	
				}
		    }else
		    if(args[0].equalsIgnoreCase("hotbar")) {
		    	if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("sbc.hotbar")) {
						if(args.length != 1) {
				    		String message = "";
				    		for(int i = 1; i < args.length; i++) {
				    			message += args[i]+" ";
				    		}
				    		
				    		// Prefixed is false, so the console line never includes the chat
				    		// prefix for hotbar text.
				    		log("hotbar", message, false);
				    		
				    		for(Player p : Bukkit.getOnlinePlayers()) {
				    			sound(p);
				    			// TextComponent.fromLegacyText turns the already translated color
				    			// codes into components, since the action-bar call takes
				    			// components rather than a plain string.
				    			p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, message))));
				    		}
				    		return true;
				    	}
				    	player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc hotbar (hotbar message)"));	
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+noperm));
					}
				}else {
					// The console branch sends the same action-bar text with no sbc.hotbar check.
					if(args.length != 1) {
			    		String message = "";
			    		for(int i = 1; i < args.length; i++) {
			    			message += args[i]+" ";
			    		}
			    		
			    		log("hotbar", message, false);
			    		
			    		for(Player p : Bukkit.getOnlinePlayers()) {
			    			sound(p);
			    			p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(p, message))));
			    		}
			    		return true;
			    	}
			    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+"&cUse: &f/sbc hotbar (hotbar message)"));	
				}
		    }else{
		    	if(sender instanceof Player) {
					Player player = (Player) sender;
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+unknown));
				}else {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+unknown));
				}
		    }
		}    
		// Reached by every branch that does not return early. Returning true tells Bukkit the
		// command was handled, including on usage and error replies.
		return true;
	}
}
