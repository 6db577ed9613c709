/*
 * Gathers a snapshot of the device into a UserDeviceSpecificationBean: install id, app and OS
 * versions, model, carrier, screen resolution and diagonal, phone or tablet, CPU hardware name,
 * total RAM and OpenGL ES version. getTheUserDeviceSpecification refreshes the fields through
 * getDeviceInformation, then copies them into a new bean. The RAM and CPU figures come from
 * reading /proc/meminfo and /proc/cpuinfo.
 */
package com.zalvilin.classes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zalvilin.beans.UserDeviceSpecificationBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserDeviceSpecification {

	private String android_id = "";
	private String version = "";
	private String myVersion = "";
	private String modelName = "";
	private String carrierName = "";
	private String resolution = "";
	private double screenSize = 0.0;
	private String phoneType = "";
	private String hardware = "";
	private String glEngineName = "";
	private String totalRam = "";
	private Activity ctx;
	public UserDeviceSpecification(Activity  ctx){
		this.ctx = ctx;
	}
	
	/**
	 * Each call re-reads the device, so the returned bean reflects the current state rather than
	 * cached fields.
	 */
	public UserDeviceSpecificationBean getTheUserDeviceSpecification(){
		getDeviceInformation();
		UserDeviceSpecificationBean bean = new UserDeviceSpecificationBean();
		bean.setAndroid_id(android_id);
		bean.setVersion(version);
		bean.setMyVersion(myVersion);
		bean.setModelName(modelName);
		bean.setCarrierName(carrierName);
		bean.setResolution(resolution);
		bean.setScreenSize(screenSize);
		bean.setHardware(hardware);
		bean.setPhoneType(phoneType);
		bean.setTotalRam(totalRam);
		bean.setGlEngineName(glEngineName);
		return bean;
	}
	

	private void getDeviceInformation() {
		android_id = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		version = "";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		myVersion = android.os.Build.VERSION.RELEASE;
		modelName = getDeviceName();
		TelephonyManager manager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		carrierName = manager.getNetworkOperatorName();
		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The resolution is height first, e.g. "1920x1080".
		resolution = metrics.heightPixels + "x" + metrics.widthPixels;

		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int dens = dm.densityDpi;
		// Pixels divided by the physical dpi on each axis gives inches. The diagonal follows from
		// Pythagoras: 1080/400 = 2.7 and 1920/400 = 4.8, so sqrt(7.29 + 23.04) ≈ 5.507.
		double wi = (double) widthPixels / (double) dm.xdpi;
		double hi = (double) heightPixels / (double) dm.ydpi;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		double screenInches = Math.sqrt(x + y);
		Number number = 0;
		try {
			// The parse goes through ConstantValues.LOCALE; on a ParseException the number stays
			// 0.
			number = NumberFormat.getInstance(ConstantValues.LOCALE).parse(
					screenInches + "");
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		String sizeStr = "";
		try {
			DecimalFormat df = (DecimalFormat) NumberFormat
					.getNumberInstance(Locale.US);
			// Formatting with US symbols keeps a dot as the decimal mark so parseDouble can read
			// it back, e.g. 5.507 becomes "5.51".
			df.applyPattern("#.##");
			sizeStr = df.format(number);
		} catch (Exception e) {

		}
		screenSize = Double.parseDouble(sizeStr);
		// A device with no telephony radio type is reported as a tablet.
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			phoneType = "Tablet";
		} else {
			phoneType = "Phone";
		}
		try {
			Map<String, String> cpuinfo = getCPUInfo();
			// If /proc/cpuinfo cannot be read, the exception is swallowed and hardware keeps its
			// earlier value.
			hardware = cpuinfo.get("Hardware");
		} catch (Exception e) {

		}
		totalRam = getTotalRAM();
		glEngineName = getVersionFromActivityManager(ctx) + "";
	}

	private static int getVersionFromActivityManager(Context context) {

		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16
		// bits. 0x30000 is major 3, minor 0, and is reported as the decimal string "196608".
		int glEsVersion = configurationInfo.reqGlEsVersion;
		if (glEsVersion != 0) {
			return configurationInfo.reqGlEsVersion;
		}
		// When the device reports 0, the method falls back to 0x10000, which is version 1.0.
		return 0x10000;
	}

	public String getTotalRAM() {
		RandomAccessFile reader = null;
		String load = "";
		DecimalFormat twoDecimalForm = new DecimalFormat("#.##");

		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			String line = reader.readLine();

			// Get the Number value from the string
			Pattern p = Pattern.compile("(\\d+)");
			Matcher m = p.matcher(line);
			String value = "";
			// Only the last run of digits on the first line survives, e.g. "MemTotal: 3901252 kB"
			// yields 3901252.
			while (m.find()) {
				value = m.group(1);
			}
			reader.close();

			double tRam = Double.parseDouble(value);
			double totRam = tRam;

			// Get File Size of MB, GB or TB
			totRam = totRam / 1024;
			double mb = totRam;
			totRam = totRam / 1024;
			double gb = totRam;
			totRam = totRam / 1024;
			double tb = totRam;

			// The largest unit whose value exceeds 1 is chosen: 3901252 KB is about 3809.8 MB,
			// which is about 3.72 GB, so the result is "3.72 GB".
			if (tb > 1)
				load = twoDecimalForm.format(tb).concat(" TB");
			else if (gb > 1)
				load = twoDecimalForm.format(gb).concat(" GB");
			else if (mb > 1)
				load = twoDecimalForm.format(mb).concat(" MB");
			else
				load = twoDecimalForm.format(tRam).concat(" KB");

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// On an IOException the result is an empty string.
		return load;
	}

	private Map<String, String> getCPUInfo() throws IOException {
		Map<String, String> output = new HashMap<String, String>();
		BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
		String[] data;
		String line;
		while ((line = br.readLine()) != null) {
			// Only the text between the first and second colon is kept as the value. Repeated
			// keys, such as the per-core "processor" lines, leave the last occurrence in the map.
			data = line.split(":");
			if (data.length > 1) {
				String key = data[0].trim().replace(" ", "_");
				if (key.equals("model_name"))
					key = "cpu_model";
				String value = data[1].trim();
				if (key.equals("cpu_model"))
					value = value.replaceAll("\\s+", " ");
				output.put(key, value);
			}

		}

		br.close();
		return output;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The match is case-sensitive. A manufacturer "maker" with model "maker x1" gives "Maker
		// X1"; otherwise the capitalized manufacturer is prefixed to the model.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private static String capitalize(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		char[] arr = s.toCharArray();
		boolean capitalizeNext = true;
		String phrase = "";
		for (char c : arr) {
			// Only the first letter after whitespace, or at the start, is uppercased, and
			// non-letters keep the flag pending, so "4g unit" becomes "4G Unit".
			if (capitalizeNext && Character.isLetter(c)) {
				phrase += Character.toUpperCase(c);
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase += c;
		}
		return phrase;
	}

}
