/*
 * Switches the session user kept in the application data store between a registered account and a
 * built-in default account, and starts the related synchronisation. loginUser is the shared path:
 * it turns periodic sync off, stores the user, and only when the stored user counts as registered
 * queues a watermark reget after earlier watermark errors, syncs tickets and sends the messaging
 * token. A user counts as registered when its name differs from the configured default name. The
 * default user carries that name and a password read out of a raw resource.
 */
package com.sylelix.epodroznik.android;

import android.content.Context;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.synchronization.UserDataSynchronizer;
import com.sylelix.epodroznik.android.synchronization.WatermarkRegetService;

import java.io.IOException;
import java.io.InputStream;

public class UserProfileManager {
	
	/**
	 * User data sync runs after loginUser has stored the new user; the final ticket sync runs
	 * whatever isRegisteredUser returns.
	 */
	public void switchToRegisterdUser(User registeredUser) throws Exception {
		loginUser(registeredUser);
		
		if(isRegisteredUser()) {
			UserDataSynchronizer.synchronizeUserData();
		}
		
		SyncUtils.synchronizeTicketsManually(EPApplication.getApplicationInstance());
	}
	
	public void switchToDefaultUser(){
		User defaultUser = UserProfileManager.getDefaultUser();
		loginUser(defaultUser);
	}
	
	public static void loginUser(User user){

		Context ctx = EPApplication.getApplicationInstance().getApplicationContext();
				
		// Periodic sync is switched off before the user changes and is not switched back on in
		// this class.
		SyncUtils.turnOFFPeriodicSync(ctx);
		
		EPApplication.getDataStore().setUser(user);
		
		if(isRegisteredUser()) {
			
			if(EPApplication.getSyncErrorsStore().hasWatermarkSyncErrors()){
				WatermarkRegetService.addRegetAlarm();
			}
			
			SyncUtils.synchronizeTicketsManually(ctx);
			DI.INSTANCE.getCloudMessagingTokenHelper().sendToken();
		}
	}

	/**
	 * Returns false for a null session user and also when any NullPointerException arises along
	 * the lookup chain, such as a null user info or name.
	 */
	public static boolean isRegisteredUser(){
		boolean regUser = false;
		try{
			User sessionUser = EPApplication.getDataStore().getUser();
			
			if(sessionUser != null) {
				String defaultName = DI.INSTANCE.getAppProperties().getDefaultUserName();
				String name = sessionUser.getUserInfo().getName();
				regUser = !name.equals(defaultName);
			}
		}
		catch(NullPointerException e){
			
		}
		
		return regUser;
	}
		
	/**
	 * Loads the whole raw resource, finds the last "IEND" text, reads the byte at that index as a
	 * length and returns that many bytes just before it.
	 */
	private static String getPass() throws IOException{
		Context ctx = EPApplication.getApplicationInstance().getApplicationContext();
		InputStream is = ctx.getResources().openRawResource(R.raw.test);
		
		// available() is taken as the full resource size for the single read below.
		int size = is.available();

        // Read the entire asset into a local byte buffer.
        byte[] buffer = new byte[size];
        is.read(buffer);

        // Convert the buffer into a string.
        String text = new String(buffer);
        
        int offset = text.lastIndexOf("IEND");
        
        // Example: with the marker at index 500 and that byte holding 12, the result is the 12
        // bytes at indices 488 to 499.
        int len = buffer[offset];
        
		return new String(buffer, offset - len, len);
	}
	
	public static User getDefaultUser(){
        User user = new User();
        user.setUserInfo(new UserInfo());
        user.getUserInfo().setName(DI.INSTANCE.getAppProperties().getDefaultUserName());

		try {
			user.getUserInfo().setPassword(getPass());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return user;
	}
}
