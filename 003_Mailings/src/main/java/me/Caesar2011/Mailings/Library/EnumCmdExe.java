/*
 * Lists the outcomes a command can end in. Each holds an error flag, a return value and the config
 * message to show, or null for SUCCESS. Callers attach placeholder replacements with addArg, read
 * them back as match and replacement pairs with getArgs, and clear them with delArgs.
 */
package me.Caesar2011.Mailings.Library;

import java.util.ArrayList;

public enum EnumCmdExe {
		SUCCESS				(true,	true,	null),
		RELOAD				(true,	true,	ConfigManager.CfgOther.RELOAD),
		MAILDEL				(true,	true,	ConfigManager.CfgOther.MAILDEL),
		MAILGET				(true,	true,	ConfigManager.CfgOther.MAILGET),
		MAILSEND			(true,	true,	ConfigManager.CfgOther.MAILSEND),
		MAILRSEND			(true,	true,	ConfigManager.CfgOther.MAILRSEND),
		ITEMGET				(true,	true,	ConfigManager.CfgOther.ITEMGET),
		TRADEACC			(true,	true,	ConfigManager.CfgOther.TRADEACC),
		TRADEDEN			(true,	true,	ConfigManager.CfgOther.TRADEDEN),
		NOMAILITEM			(false,	true,	ConfigManager.CfgError.NOMAILITEM),
		INVFILLED			(false,	true,	ConfigManager.CfgError.INVFILLED),
		NOPERM				(false,	true,	ConfigManager.CfgError.NOPERM),
		NOCONS				(false,	true,	ConfigManager.CfgError.NOCONS),
		INBOXFILLED			(false,	true,	ConfigManager.CfgError.INBOXFILLED),
		NOITEMINHAND		(false,	true,	ConfigManager.CfgError.NOITEMINHAND),
		NOITEM				(false,	true,	ConfigManager.CfgError.NOITEM),
		NOTENOUGHINV		(false,	true,	ConfigManager.CfgError.NOTENOUGHINV),
		MAILNOTFOUND		(false,	false,	ConfigManager.CfgError.MAILNOTFOUND),
		NOPLAYER			(false,	false,	ConfigManager.CfgError.NOPLAYER),
		TOFEWARGS			(false,	false,	ConfigManager.CfgError.TOFEWARGS),
		NONUMBER			(false,	false,	ConfigManager.CfgError.NONUMBER),
		UNKNOWN				(false,	false,	ConfigManager.CfgError.UNKNOWN)
		;
		
		private boolean noerror;
		private boolean ret;
		private ConfigManager.CfgStr msg;
		/**
		 * Each constant is a single shared instance, so pairs added here accumulate across all
		 * callers until delArgs clears them.
		 */
		private ArrayList<String[]> args = new ArrayList<String[]>();
		
		private EnumCmdExe(boolean noerror, boolean ret, ConfigManager.CfgStr msg){
			this.noerror = noerror;
			this.ret = ret;
			this.msg = msg;
		}
		
		public boolean isError(){return !noerror;}
		/**
		 * Returned as stored. It is false only for the last five constants, from MAILNOTFOUND
		 * through UNKNOWN.
		 */
		public boolean getReturn(){return ret;}
		public ConfigManager.CfgStr getMsg(){return msg;}
		public EnumCmdExe addArg(String match,String replace){args.add(new String[]{match,replace}); return this;}
		public String[][] getArgs(){
			// Each row holds a match and its replacement. For example, addArg("%mailid%","7")
			// yields {{"%mailid%","7"}}.
			return args.toArray(new String[args.size()][2]);
		}
		public EnumCmdExe delArgs(){
			args.clear();
			return this;
		}
		
}
