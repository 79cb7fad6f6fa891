/*
 * Maps every message, format flag and setting of the mailing plugin to a key in a YAML config
 * file, with each enum constant holding its key suffix and a default value. onEnable registers all
 * defaults, has them copied into the file and saves. It then reads the three mail type names and
 * calls onRepair to migrate old keys. After that, each constant's getValue reads the live config
 * on every call through getStr, getBool or getInt, with nothing cached, so a reload takes effect.
 * These readers depend on onEnable having run, because a missing key makes them throw.
 */
package me.Caesar2011.Mailings.Library;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
	
	/**
	 * These shared getter types let callers such as EnumCmdExe hold any string-valued constant
	 * without knowing which enum it belongs to.
	 */
	interface CfgStr{
		String getValue();
	}
	
	interface CfgBool{
		boolean getValue();
	}

	interface CfgCol{
		ChatColor getValue();
	}
	
	interface CfgInt{
		int getValue();
	}
	
	/**
	 * Contains a list of all config Messages with replaceable parameters you can use them for
	 */
	public enum CfgOther implements CfgStr{
		/**
		 * Each constant holds a key suffix and its default text. getPath prefixes OtherPath and a
		 * dot, so RELOAD resolves to Mailings.Config.Messages.Other.ReloadConfig.
		 */
		RELOAD("ReloadConfig","Config was reloaded."),
		MAILSEND("SendMail","The %type% with ID %mailid% was sent to %player%."),
		MAILRSEND("SendRoundMail","A %type% round mail was sent."),
		MAILGET("GetMail","You got a new %type% with ID %mailid% from %player%."),
		MAILDEL("DelMail","The %type% with ID %mailid% deleted successfully."),
		ITEMGET("GetItem","You got the item from %type% with ID %mailid%."),
		TRADEACC("TradeAccepted","You accepted the %type% %mailid% of %player%."),
		TRADEDEN("TradeDenied","You denied the %type% %mailid% of %player%.");
		
		private String path;
		private String def;
		private CfgOther(String path, String def){
			this.path = path;
			this.def = def;
		}
		/**
		 * Reads the current config value on each call. getStr throws if the key is missing or
		 * holds something other than a string.
		 */
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return OtherPath+"."+path;
		}
		/**
		 * Within this class, only onEnable calls this, to register the fallback value.
		 */
		private String getDefault(){
			return def;
		}
	}
	/**
	 * Contains a list of all config Messages with replaceable parameters you can use them for
	 */
	public enum CfgInbox implements CfgStr{
		/**
		 * Here the constant already carries the middle of the key, and getPath appends it to
		 * InboxPath without adding a dot. For example, TITLE_OWN gives
		 * Mailings.Config.Messages.Inbox.Title.Own.
		 */
		TITLE_OWN(TitlePath+".Own","Your %type% inbox:"),
		TITLE_OTHER(TitlePath+".Other","%player%s %type% inbox:"),
		EMPTY_OWN(EmptyPath+".Own","Your %type% inbox is empty."),
		EMPTY_OTHER(EmptyPath+".Other","%player%s %type% inbox is empty.");
		
		private String path;
		private String def;
		private CfgInbox(String path, String def){
			this.path = path;
			this.def = def;
		}
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return InboxPath+path;
		}
		private String getDefault(){
			return def;
		}
	}
	/**
	 * Contains a list of all config Messages with replaceable parameters you can use them for
	 */
	public enum CfgOutbox implements CfgStr{
		/**
		 * Uses the same layout as the inbox keys, so EMPTY_OTHER resolves to
		 * Mailings.Config.Messages.Outbox.Empty.Other.
		 */
		TITLE_OWN(TitlePath+".Own","Your %type% outbox:"),
		TITLE_OTHER(TitlePath+".Other","%player%s %type% outbox:"),
		EMPTY_OWN(EmptyPath+".Own","Your %type% outbox is empty."),
		EMPTY_OTHER(EmptyPath+".Other","%player%s %type% outbox is empty.");
		
		private String path;
		private String def;
		private CfgOutbox(String path, String def){
			this.path = path;
			this.def = def;
		}
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return OutboxPath+path;
		}
		private String getDefault(){
			return def;
		}
	}
	
	/**
	 * Contains a list of all entry Messages with replaceable parameters you can use them for
	 */
	public enum CfgEntry implements CfgStr{
		/**
		 * MORENEW expects %amount% as well as %type%. onRepair checks all three of these keys for
		 * %type%.
		 */
		NONEW("NoNewMail","You have no new %type% messages."),
		ONENEW("OneNewMail","You have a new %type% message."),
		MORENEW("MoreNewMail","You have %amount% new %type% messages.");
		
		private String path;
		private String def;
		private CfgEntry(String path, String def){
			this.path = path;
			this.def = def;
		}
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return EntryPath+"."+path;
		}
		private String getDefault(){
			return def;
		}
	}
	/**
	 * Contains a list of all error Messages with parameters you can use them for
	 */
	public enum CfgError implements CfgStr{
		/**
		 * These keys sit under Mailings.Config.Messages.Error. Only four of them (MailNotFound,
		 * DamagedMail, SendToYourself and InboxIsBurstingAtTheSeams) are forced by onRepair to
		 * contain %type%.
		 */
		NOPLAYER("NoPlayerFound","The Player %player% could not be found."),
		NONUMBER("NoNumber","%input% is not a valid number."),
		NOITEM("NoItem","%input% is not a valid item."),
		TOFEWARGS("ToFewArgs","You have entered too few arguments."),
		MAILNOTFOUND("MailNotFound","The %type% with ID %mailid% is not found."),
		MAILDAMAGED("DamagedMail","The %type% with ID %mailid% is damaged. Please notify server admin!"),
		SENDYORSELF("SendToYourself","You can not send %type% to yourself."),
		INBOXFILLED("InboxIsBurstingAtTheSeams","The %type% inbox of %player% is bursting at the seams. Sending unsuccessful."),
		NOITEMINHAND("NoItemInHand","You have to hold an item to send in your hand."),
		NOPERM("NoPermission","You have not enough permissions."),
		INVFILLED("InventoryFilledToCapacity","You have no empty space to store item."),
		NOMAILITEM("NoItemInMail","Item was taken out already."),
		NOTENOUGHINV("NotEnoughItemsInInv","You don not have enough items in in your inventory."),
		NOCONS("NoConsole","Not from console until now."),
		UNKNOWN("UnknownError","There was an unknown error.");
		
		private String path;
		private String def;
		private CfgError(String path, String def){
			this.path = path;
			this.def = def;
		}
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return ErrorPath+"."+path;
		}
		private String getDefault(){
			return def;
		}
	}
	/**
	 * Contains a list of all read Messages with replaceable parameters you can use them for
	 */
	public enum CfgRead implements CfgStr{
		/**
		 * These are labels, not templates: each default equals its own key suffix. For example,
		 * SENDDATE reads Mailings.Config.Messages.Read.SendDate with the default SendDate.
		 */
		TO("To","To"),
		FROM("From","From"),
		READ("Read","Read"),
		SENDDATE("SendDate","SendDate"),
		ENDDATE("EndDate","EndDate"),
		MAILTYPE("Type","Type"),
		ITEM("Item","Item"),
		REQITEM("ReqItem","ReqItem"),
		GETITEM("GetItem","GetItem"),
		MESSAGE("Message","Message");
		
		private String path;
		private String def;
		private CfgRead(String path, String def){
			this.path = path;
			this.def = def;
		}
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return ReadPath+"."+path;
		}
		private String getDefault(){
			return def;
		}
	}
	
	/**
	 * Contains a list of all formats
	 */
	public enum CfgFormat implements CfgBool{
		/**
		 * Boolean formatting switches, stored under PropertyPath next to the other properties and
		 * read through getBool, which requires a stored boolean.
		 */
		ERR_UNDER("ErrorUnderlined",true),
		ERR_BOLD("ErrorBolded",false),
		HEAD_UNDER("HeaderUnderlined",true),
		HEAD_BOLD("HeaderBolded",false);
		
		private String path;
		private boolean def;
		private CfgFormat(String path, boolean def){
			this.path = path;
			this.def = def;
		}
		public boolean getValue(){
			return ConfigManager.getBool(getPath());
		}
		private String getPath(){
			return PropertyPath+"."+path;
		}
		private boolean getDefault(){
			return def;
		}
	}
	/**
	 * Contains a list of all properties of the mail manager
	 */
	public enum CfgPropStr implements CfgStr{
		/**
		 * The dotted suffixes nest further. MAIL_NAME resolves to
		 * Mailings.Config.Proerties.Mail.Name, the same key that onEnable reads into
		 * MailManager.typeName.
		 */
		MAIL_NAME("Mail.Name","Mail"),
		IMAIL_NAME("ItemMail.Name","ItemMail"),
		TMAIL_NAME("TradeMail.Name","TradeMail"),
		PRESTRING("PrefixName","Mailings");
		
		private String path;
		private String def;
		private CfgPropStr(String path, String def){
			this.path = path;
			this.def = def;
		}
		public String getValue(){
			return ConfigManager.getStr(getPath());
		}
		private String getPath(){
			return PropertyPath+"."+path;
		}
		private String getDefault(){
			return def;
		}
	}
	
	/**
	 * Contains a list of all properties of the mail manager
	 */
	public enum CfgPropBool implements CfgBool{
		MSG_ROUND_FILLED("BroadcastIfInboxIsBurstingAtTheSeams",false),
		SHOWLOGIN("ShowOnLogin",true),
		SHOWLOGINEMPTY("ShowEmptyOnLogin",false);
		
		private String path;
		private boolean def;
		private CfgPropBool(String path, boolean def){
			this.path = path;
			this.def = def;
		}
		public boolean getValue(){
			return ConfigManager.getBool(getPath());
		}
		private String getPath(){
			return PropertyPath+"."+path;
		}
		private boolean getDefault(){
			return def;
		}
	}
	
	/**
	 * Contains a list of all properties of the mail manager
	 */
	public enum CfgPropInt implements CfgInt{
		/**
		 * Read through getInt, which requires a stored integer. onRepair may overwrite the three
		 * per-type limits from a MaxInboxPerPlayer key stored directly under PropertyPath.
		 */
		MAIL_MAXINBOX("Mail.MaxInboxPerPlayer",20),
		IMAIL_MAXINBOX("ItemMail.MaxInboxPerPlayer",20),
		TMAIL_MAXINBOX("TradeMail.MaxInboxPerPlayer",20),
		AUTODEL("DaysUntilAutoDeleting",28);
		
		private String path;
		private int def;
		private CfgPropInt(String path, int def){
			this.path = path;
			this.def = def;
		}
		public int getValue(){
			return ConfigManager.getInt(getPath());
		}
		private String getPath(){
			return PropertyPath+"."+path;
		}
		private int getDefault(){
			return def;
		}
	}
	
	
	/**
	 * Contains a list of all properties of the mail manager
	 */
	public enum CfgColor implements CfgCol{
		/**
		 * Defaults are stored as strings such as &5 and passed to ColorOperations.getChatColor on
		 * every read. onRepair may also move a value from ErrColor into FirstErrColor.
		 */
		MSG_FST("FirstMsgColor","&5"),
		MSG_SEC("SecoundMsgColor","&d"),
		ERR_FST("FirstErrColor","&4"),
		ERR_SEC("SecoundErrColor","&c"),
		PREFIX("PrefixColor","&6");
		
		private String path;
		private String def;
		private CfgColor(String path, String def){
			this.path = path;
			this.def = def;
		}
		public ChatColor getValue(){
			return ColorOperations.getChatColor(ConfigManager.getStr(getPath()));
		}
		private String getPath(){
			return PropertyPath+"."+path;
		}
		private String getDefault(){
			return def;
		}
	}
	
	/**
	 * Key prefixes. TitlePath and EmptyPath begin with a dot because they are appended directly to
	 * InboxPath or OutboxPath instead of being joined with one.
	 */
	private static String ConfigPath = "Mailings.Config";
	private static String MessagePath = ConfigPath+".Messages";
	private static String EntryPath = MessagePath+".Entry";
	private static String ReadPath = MessagePath+".Read";
	private static String ErrorPath = MessagePath+".Error";
	private static String OtherPath = MessagePath+".Other";
	private static String PropertyPath = ConfigPath+".Proerties";
	private static String InboxPath = MessagePath+".Inbox";
	private static String OutboxPath = MessagePath+".Outbox";
	private static String TitlePath = ".Title";
	private static String EmptyPath = ".Empty";
	
	/*
	 * methods and properties to file manager
	 */
	public static final String className = "ConfigManager";
	private static final String fileName = "config.yml";
	/**
	 * Backing file handle. Every read and write in this class goes through its onGet and onSave.
	 */
	private static FileManager file = new FileManager(className, fileName);
	
	//file methods
	public static void onEnable(){
		// Must run before any defaults are added, because they are registered on the configuration
		// that onGet returns from this file.
		file.onEnable();
		//Sets properties into memory if not existing
		for(CfgError e:CfgError.values()){
			// addDefault only registers a fallback, so a value already present in the file takes
			// precedence.
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgOther e:CfgOther.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgInbox e:CfgInbox.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgOutbox e:CfgOutbox.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgEntry e:CfgEntry.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgRead e:CfgRead.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgFormat e:CfgFormat.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgPropStr e:CfgPropStr.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgPropBool e:CfgPropBool.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgPropInt e:CfgPropInt.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		for(CfgColor e:CfgColor.values()){
			onGet().addDefault(e.getPath(), e.getDefault());
		}
		// With copyDefaults enabled, the registered defaults become part of what onSave writes, so
		// a fresh file receives every key.
		onGet().options().copyDefaults(true);
		onSave();
		
		//Sets main variables based on seted configuration after successfully loaded
		MailManager.typeName = onGet().getString(PropertyPath+".Mail.Name");
		ItemMailManager.typeName = onGet().getString(PropertyPath+".ItemMail.Name");
		TradeMailManager.typeName = onGet().getString(PropertyPath+".TradeMail.Name");
		
		// Repair runs last because it rewrites keys the defaults have just created. For example,
		// it overwrites each per-type inbox limit of 20 with a value from the shared
		// MaxInboxPerPlayer key.
		onRepair();
	}
	public static void onDisable(){
		file.onDisable();
	}
	private static FileConfiguration onGet(){
		return file.onGet();
	}
	public static void onSave(){
		file.onSave();
	}
	/**
	 * Returns the live string at the key. A missing or non-string value reaches throw null, which
	 * raises a NullPointerException in the calling getValue.
	 */
	private static String getStr(String path){
		if(onGet().contains(path)&&onGet().isString(path)){
			return onGet().getString(path);
		}else{
			// throw exception
			throw null;
		}
	}
	/**
	 * Applies the same check for integers. The Integer result is unboxed into the int that
	 * CfgPropInt.getValue returns.
	 */
	private static Integer getInt(String path){
		if(onGet().contains(path)&&onGet().isInt(path)){
			return onGet().getInt(path);
		}else{
			// throw exception
			throw null;
		}
	}
	/**
	 * Applies the same check for booleans, feeding CfgFormat and CfgPropBool.
	 */
	private static Boolean getBool(String path){
		if(onGet().contains(path)&&onGet().isBoolean(path)){
			return onGet().getBoolean(path);
		}else{
			// throw exception
			throw null;
		}
	}
	/**
	 * Reruns the whole enable sequence: defaults, save, type names and repair.
	 */
	public static void onReload(){
		onEnable();
	}
	/**
	 * Repairs config after updates
	 */
	public static void onRepair(){
		// Records whether any key was migrated or removed, used only to decide whether to print
		// the log line at the end.
		boolean changed = false;
		
		// Moves a value stored as ErrColor into FirstErrColor and deletes the old key. Setting a
		// key to null removes it from a Bukkit configuration.
		if(onGet().contains(PropertyPath+".ErrColor")){
			onGet().set(PropertyPath+".FirstErrColor", onGet().getString(PropertyPath+".ErrColor"));
			onGet().set(PropertyPath+".ErrColor", null);
			changed = true;
		}
		
		// Copies one shared limit to the three per-type keys. For example, a MaxInboxPerPlayer of
		// 30 sets the Mail, ItemMail and TradeMail limits to 30, and the shared key is then
		// dropped.
		if(onGet().contains(PropertyPath+".MaxInboxPerPlayer")){
			int maxInbox = onGet().getInt(PropertyPath+".MaxInboxPerPlayer");
			onGet().set(PropertyPath+".Mail.MaxInboxPerPlayer", maxInbox);
			onGet().set(PropertyPath+".ItemMail.MaxInboxPerPlayer", maxInbox);
			onGet().set(PropertyPath+".TradeMail.MaxInboxPerPlayer", maxInbox);
			onGet().set(PropertyPath+".MaxInboxPerPlayer", null);
			changed = true;
		}
		
		// Message keys whose text must contain the %type% placeholder.
		String[] paths = new String[]{
				InboxPath+TitlePath+".Own",
				InboxPath+TitlePath+".Other",
				InboxPath+EmptyPath+".Own",
				InboxPath+EmptyPath+".Other",
				OutboxPath+TitlePath+".Own",
				OutboxPath+TitlePath+".Other",
				OutboxPath+EmptyPath+".Own",
				OutboxPath+EmptyPath+".Other",
				EntryPath+".NoNewMail",
				EntryPath+".OneNewMail",
				EntryPath+".MoreNewMail",
				ErrorPath+".MailNotFound",
				ErrorPath+".DamagedMail",
				ErrorPath+".SendToYourself",
				ErrorPath+".InboxIsBurstingAtTheSeams",
				OtherPath+".SendMail",
				OtherPath+".GetMail",
				OtherPath+".DelMail",
				OtherPath+".GetItem",
				OtherPath+".TradeAccepted",
				OtherPath+".TradeDenied"
		};
		
		for(String path:paths){
			// Text lacking %type% is removed. Reads then fall back to the default registered in
			// onEnable, and every default for these keys contains %type%.
			if(!onGet().getString(path).contains("%type%")){
				onGet().set(path, null);
				changed = true;
			}
		}
		
		
		// Saves whether or not anything changed.
		onSave();
		// The log line is printed only when at least one key was migrated or removed.
		if(changed)System.out.println("["+Messenger.getPreStr()+"] Config updated to latest version.");
	}
}
