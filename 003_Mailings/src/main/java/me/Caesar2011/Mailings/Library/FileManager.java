/*
 * Keeps one YAML file under plugins/Mailings for its owner. onEnable creates the file and its
 * folders if they are missing, then parses the file into customConfig. onGet loads lazily on first
 * use, and onSave writes the in-memory configuration back through onGet. onDisable saves only
 * after a successful load. className only labels the console messages.
 */
package me.Caesar2011.Mailings.Library;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and saves one yml file of the plugin folder for its manager
 */
public class FileManager {
	
	private boolean isLoaded = false;
	private String className;
	private String fileName;
	private FileConfiguration customConfig = null;
	private File file;
	
	public FileManager(String className, String fileName){
		this.className = className;
		this.fileName = fileName;
		this.file = new File("plugins" + File.separator + "Mailings" + File.separator + fileName);
	}
	
	public void onEnable(){
		if(!file.exists()){
			try{
				file.getParentFile().mkdirs();
				file.createNewFile();
			}catch(IOException e){
				System.err.println(ChatColor.DARK_RED + "[Mailings] " + className + ": Could not create new file. (IOException)");
				// If creation fails, isLoaded stays false, so the next onGet calls onEnable again
				// and returns null if it fails again.
				return;
			}
			System.out.println("[Mailings] " + className + ": \"" + fileName + "\" did not exist. Created new!");
		}
		customConfig = YamlConfiguration.loadConfiguration(file);
		isLoaded = true;
		System.out.println("[Mailings] " + className + ": Loaded.");
	}
	
	public void onDisable(){
		if(isLoaded){
			onSave();
		}
		// This is printed even when nothing was loaded and no save ran.
		System.out.println("[Mailings] " + className + ": Saved.");
	}
	
	/**
	 * Returns the loaded file, loads it first if not loaded
	 */
	public FileConfiguration onGet(){
		if(!isLoaded){
			onEnable();
		}
		return customConfig;
	}
	
	/**
	 * Saves the loaded file
	 */
	public void onSave(){
		try{
			// Going through onGet means a save before any load first reads the file, then writes
			// its content back.
			onGet().save(file);
		}catch(IOException e){
			System.err.println(ChatColor.DARK_RED + "[Mailings] " + className + ": Could not save file. (IOException)");
		}
	}
}
