/* Stand-in for org.ffmpeg.android.ShellUtils (not served): only the callback through which FfmpegController reports a run. */
package org.ffmpeg.android;

public class ShellUtils {

	public interface ShellCallback {
		void shellOut(String line);

		void processComplete(int exitValue);
	}
}
