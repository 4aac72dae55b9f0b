/* Stand-in for org.ffmpeg.android.FfmpegController (not served, no ffmpeg binary here): "compresses" by copying the input to the output file. */
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegController {

	private final File workDir;

	/**
	 * The context is ignored here, whereas the library's constructor uses it to install the ffmpeg
	 * binary.
	 */
	public FfmpegController(Context context, File workDir) {
		this.workDir = workDir;
	}

	/**
	 * Runs on the caller's thread like the real command. No encoder is available, so the output
	 * is a byte copy of the input (still a playable mp4); mode, width and height are not applied.
	 * Exit value 0 on success, 1 when the input cannot be read or the output not written.
	 */
	public void compress_clipVideo(String in, String out, int mode, int width, int height,
			ShellUtils.ShellCallback callback) {
		callback.shellOut("compress " + in + " -> " + out + " (mode " + mode + ", width " + width + ", work dir " + workDir + ")");
		if (new File(in).getAbsoluteFile().equals(new File(out).getAbsoluteFile())) {
			callback.shellOut("output would overwrite the input");
			callback.processComplete(1);
			return;
		}
		long copied = 0;
		try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
				copied += n;
			}
		} catch (IOException e) {
			new File(out).delete();
			callback.shellOut(e.toString());
			callback.processComplete(1);
			return;
		}
		callback.shellOut("wrote " + copied + " bytes");
		callback.processComplete(0);
	}
}
