package obnerel.li.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.elvalio.filemanager.files.FileUtils;

public class DeviceStats 
{
	/**
	 * Gets the total amount of system memory.
	 * 
	 * @return
	 * 	Total memory bytes. 0 for unknown.
	 */
	public static long getTotalMemory()
	{
		// Only the first line of the file is read, for example "MemTotal: 2048000 kB".
		final String info = FileUtils.readFile("/proc/meminfo");
		
		if (TextUtils.isEmpty(info)) return 0;
		
		// The first ':' and the first 'k' surround the number on that line, so 2048000 kB gives
		// 2048000 * 1024 = 2097152000 bytes.
		final int begin = info.indexOf(':');
		final int end = info.indexOf('k');
		
		return Long.parseLong(info.substring(begin + 1, end).trim()) * 1024;
	}
	
	
	/**
	 * Gets the amount of remaining system memory.
	 * 
	 * @param context
	 * 	Context.
	 * @return
	 * 	Remaining memory bytes.
	 */
	public static long getAvailableMemory(Context context)
	{
		if (null == context) return 0;
		
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		
		manager.getMemoryInfo(info);
		return info.availMem;
	}
	
	
	/**
	 * Gets the battery temperature.
	 * 
	 * @param context
	 * 	Context.
	 * @return
	 * 	Battery temperature in degree Celsius.
	 */
	public static float getBatteryTemperature(Context context)
	{
		if (null == context) return 0.0f;
		
		// A null receiver returns the last sticky battery intent without registering anything.
		Intent batteryIntent = context.registerReceiver(
				null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		if (null == batteryIntent) return 0.0f;
		
		// The extra is in tenths of a degree, so 315 gives 31.5.
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
	}
}
