/*
 * Extracts a bundled resource zip from the app assets into the app's files directory on first
 * launch, showing progress, then starts Cocos2dxActivity. A non-empty Version file in the files
 * directory marks extraction as done. jumpToMainActivity writes that file, so it is written after
 * a successful unzip, after a failed asset open and after a failed unzip alike. The unzip runs on
 * a worker thread and reports to mZiphandler: what 0 before the first entry, 1 after each entry
 * and 2 at the end, where 2 triggers the jump.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hcbz.uc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GateActivity extends Activity {
	private String mResourceName = "LC_apk_resource.zip";
	private String mGameRootPath, mVersionFilePath;
	private ProgressBar mZipProgBar;
	private TextView mZipProgText;
	private int mProgressMax = 10000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gate);
		
		StorageUtil.context = this;
		mGameRootPath = getFilesDir().getAbsolutePath();
		mVersionFilePath = mGameRootPath + "/Version";
		
		mZipProgBar = findViewById(R.id.zipProgressBar);
		mZipProgText = findViewById(R.id.zipProgressText);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		File versionfile = new File(mVersionFilePath);
		// Any earlier run that reached jumpToMainActivity left this file non-empty, so extraction
		// is skipped.
		if (versionfile.exists() && versionfile.length() != 0) {
			jumpToMainActivity();
		} else {
			InputStream apkres = null;
			try {
				apkres = getResources().getAssets().open(mResourceName);
			} catch (IOException e1) {
				Log.d("error", "get apk resource failed");
				// apkres stays null after this, so the block below is skipped and no unzip thread
				// starts.
				jumpToMainActivity();
			}
			if (apkres != null) {
				final ZipInputStream zf = new ZipInputStream(apkres);
				Thread zipThread = new Thread() {
					public void run() {
						try {
							unzip(zf, mGameRootPath);
						} catch (Exception e) {
							e.printStackTrace();
							// A failed unzip never sends what 2, so the jump is posted to the UI
							// thread here instead.
							runOnUiThread(new Runnable() {
								public void run() {
									jumpToMainActivity();
								}
							});
						}
					}
				};
				zipThread.start();
			}
		}
	}

	private void jumpToMainActivity() {

		File versionfile = new File(mVersionFilePath);
		if (!versionfile.getParentFile().exists()) {
			versionfile.getParentFile().mkdirs();
		}
		try {
			versionfile.createNewFile();
			// Opens in append mode, so each call adds another copy of the marker; only a non-zero
			// length is ever checked.
			FileWriter fw = new FileWriter(mVersionFilePath, true);
			PrintWriter pw = new PrintWriter(fw);
			pw.append("aaaaaa");
			pw.flush();
			pw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, Cocos2dxActivity.class);
		finish();
		startActivity(intent);
	}
	
	private Handler mZiphandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					mZipProgText.setText("正在安装 0 % ");
					mZipProgBar.setMax(mProgressMax);
					break;

				case 1:

					int cur = msg.arg1;
					// The entry count is scaled by 10 until the bar passes 70%; after that the bar
					// creeps by 1 per entry regardless of arg1, so an archive of unknown size
					// stays below full until what 2. Example: arg1 701 sets 7010; the next message
					// sees 0.701 > 0.7 and sets 7011.
					float per = (float)mZipProgBar.getProgress() / mProgressMax;
					if(per > 0.7) {
						cur = mZipProgBar.getProgress() + 1;
					} else {
						cur *= 10;
					}
					per = (float) cur / mProgressMax * 100f;
					mZipProgText.setText("正在安装 " + String.format("%.2f", per) + " % ");

					mZipProgBar.setProgress(cur);
					break;

				case 2:
					mZipProgText.setText("正在安装  100%");
					mZipProgBar.setProgress(mProgressMax);
					jumpToMainActivity();

					break;
				}
			}
		}

	}; 

	/**
	 * 
	 * 解压缩功能. 将inputStream解压到outputDirectory目录下.
	 * 
	 * @throws Exception
	 */

	public void unzip(ZipInputStream inputStream, String outputDirectory)
			throws Exception {

		FileOutputStream outputStream = null;

		ZipEntry zipEntry;

		String szName = "";

		// mZiphandler was created on the main thread with the activity, so these messages are
		// applied on the UI thread even though unzip runs on the worker.
		Message msg = Message.obtain();
		msg.what = 0;
		mZiphandler.sendMessage(msg);
		try {
			int cur = 0;
			while ((zipEntry = inputStream.getNextEntry()) != null) {
				szName = zipEntry.getName();

				if (zipEntry.isDirectory()) {

					// strip the trailing separator

					szName = szName.substring(0, szName.length() - 1);

					File folder = new File(outputDirectory + File.separator
							+ szName);

					// mkdir creates one level only, so a nested folder depends on its parent
					// directory entry coming earlier in the archive.
					folder.mkdir();

				} else {

					File file = new File(outputDirectory + File.separator
							+ szName);

					file.createNewFile();
					// get the output stream of the file

					outputStream = new FileOutputStream(file);

					int len;

					byte[] buffer = new byte[10240];

					// read (len) bytes into buffer

					while ((len = inputStream.read(buffer)) != -1) {
						// write (len) byte from buffer at the position 0

						outputStream.write(buffer, 0, len);
					}

					outputStream.close();

				}

				Log.d("Unzip file", "File Name = " + szName);
				msg = Message.obtain();
				msg.what = 1;
				// Directory entries are counted too.
				msg.arg1 = ++cur;
				mZiphandler.sendMessage(msg);
			}
			inputStream.close();
			msg = Message.obtain();
			msg.what = 2;
			mZiphandler.sendMessage(msg);
		} catch (IOException ex) {
			throw new Exception("解压读取文件失败");
		} catch (Exception ex) {
			// Any non-IO failure, including runtime ones, is rethrown with this message and
			// without the original cause.
			throw new Exception("解压文件密码不正确");
		} finally {
			// Runs after the explicit close on success as well, so the stream is closed a second
			// time.
			inputStream.close();

			if (outputStream != null) {

				outputStream.flush();

				outputStream.close();
			}

		}
	}

}
