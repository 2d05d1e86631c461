/*
 * Holds process-wide static state: storage paths under external storage, editing and upload flags,
 * and two shared dialogs. It also has helpers for permissions, count formatting, recursive
 * deletion and network checks. The dialog helpers pair up through static fields: the show methods
 * store the dialog and its views, and the dismiss and progress methods act on whatever was stored
 * last. All paths are computed once, when the class loads.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;

public class AppHelper {

    /**
     * Maps each power of a thousand to its suffix, keyed by threshold, so formatCount can use
     * floorEntry to find the largest threshold not above a value.
     */
    public static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1000L, "K");
        suffixes.put(1000000L, "M");
        suffixes.put(1000000000L, "B");
        suffixes.put(1000000000000L, "T");
        suffixes.put(1000000000000000L, "P");
        suffixes.put(1000000000000000000L, "E");
    }

    /**
     * Resolved once at class load; wrapping the path in a File and converting it back yields the
     * same absolute path string.
     */
    public static String EXTERNAL_ROOT = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
    public static File SAVE_VIDEO_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.video/");
    public static File SAVE_VIDEO2_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.video2/");
    public static File SAVE_VIDEO1_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.video1/");
    public static File SAVE_IMAGES_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.images/");
    public static File SAVE_MUSIC_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.music/");
    public static File SAVE_TEMP_VIDEO_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.tempVideo/");
    public static File SAVE_TEMP = new File(EXTERNAL_ROOT + "/ZigZag/.temp");
    public static File SAVE_DOWNLOAD_VIDEO_DIR = new File(EXTERNAL_ROOT + "/ZigZag/.temp/.downloadvideo/");
    public static File RAW_FILE_PLACE = new File(EXTERNAL_ROOT + "/ZigZag/.raw/");
    /**
     * Each TEMP_* path is a fixed file name inside the matching SAVE_* directory, so each new use
     * overwrites the previous file.
     */
    public static String TEMP_IMAGE_PATH = EXTERNAL_ROOT + "/ZigZag/.temp/.images/temp.png";
    public static String TEMP_VIDEO_PATH = EXTERNAL_ROOT + "/ZigZag/.temp/.video/temp.mp4";
    public static String TEMP_VIDEO1_PATH = EXTERNAL_ROOT + "/ZigZag/.temp/.video1/temp1.mp4";
    public static String TEMP_VIDEO2_PATH = EXTERNAL_ROOT + "/ZigZag/.temp/.video2/temp2.mp4";
    public static String TEMP_MUSIC_PATH = EXTERNAL_ROOT + "/ZigZag/.temp/.music/temp.mp3";
    public static String ASSET_OUTPUT_PATH = Environment.getExternalStorageDirectory() + "/ZigZag/.temp/asset/";
    public static String OUTPUT_IMAGES_PATH = EXTERNAL_ROOT + "/ZigZag/.raw/zigzagoutput.png";
    private static String SAVE_DATE_PATTERN = "yyyyMMdd_HHmmss";
    /**
     * Filled by createDirectories with the directories it makes sure exist.
     */
    public static ArrayList<File> dirs = new ArrayList<>();
    public static boolean deadClick = false;

    /**
     * Server bases, filled from remote config at the splash; each ends with "/".
     */
    public static String BASE_URL = "", mediaBaseUrl = "", videoBaseUrl = "";
    public static boolean audioSelected = false, videoProcessed = false;
    public static float originalSoundVolume = 1.0f, soundTrackVolume = 1.0f;
    public static float trimStartTime, trimEndTime;
    public static String dialogText = "", dialogTitle = "";
    /**
     * Ids of the videos the signed-in user has liked.
     */
    public static ArrayList<Integer> likedVideoIds = new ArrayList<>();



    public static Dialog progressDialog, downloadDialog;
    public static TextView progressNameView, progressPercentView;
    public static ProgressBar progressBar;
    public static float progValue1 = 2.0f, progValue2 = 2.0f;
    public static String currentUpload = "851";
    public static boolean isFromCustomFilter = false;
    public static String exportedVideoName = "", bkVideofilePath = "";


    public static ArrayList<Integer> mDurationRemovalList = new ArrayList<Integer>();
    public static String themeName = "";


    /**
     * Builds a new transparent, title-less dialog on each call and stores it in progressDialog,
     * which dismissProgressDialog later closes. msg is shown only when isDiplayetext is true.
     */
    public static void showProgressDialog(Context context, String msg, boolean isDiplayetext, boolean isCancelable) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(isCancelable);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog_layout);

        // The 24 frames at 40 ms each make a 960 ms loop, which repeats because oneShot is false.
        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(context.getResources().getDrawable(R.drawable.a1), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a2), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a3), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a4), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a5), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a6), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a7), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a8), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a9), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a10), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a11), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a12), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a13), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a14), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a15), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a16), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a17), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a18), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a19), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a20), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a21), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a22), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a23), 40);
        anim.addFrame(context.getResources().getDrawable(R.drawable.a24), 40);
        anim.setOneShot(false);

        ImageView imageViewAnim = (ImageView) progressDialog.findViewById(R.id.animationView);
        imageViewAnim.setBackgroundDrawable(anim);

        anim.start();

        progressNameView = (TextView) progressDialog.findViewById(R.id.progressTxtvName);
        if (isDiplayetext) {
            progressNameView.setText("");
            progressNameView.setVisibility(View.VISIBLE);
            progressNameView.setText(msg);
        } else {
            progressNameView.setVisibility(View.GONE);
        }
        // A PostActivity always gets a non-cancelable dialog, which overrides the isCancelable
        // settings made above.
        if (context instanceof PostActivity) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }


    /**
     * Returns false only on API 23 and above, when the permission is missing and the platform says
     * no rationale should be shown. That is the case both before the first request and after a
     * permanent denial. A missing permission is added to permissionList either way, so the caller
     * can still request it. Below API 23 it returns true.
     */
    public static boolean checkPermission(Activity context, List<String> permissionList, String permission) {
        boolean isGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                // Check for Rationale
                if (!context.shouldShowRequestPermissionRationale(permission))
                    isGranted = false;
            }
        } else {
            isGranted = true;
        }
        return isGranted;

    }


    /**
     * Creates each listed directory that does not exist yet, parents included through mkdirs. A
     * failed mkdirs is ignored.
     */
    public static void createDirectories() {

        dirs.add(SAVE_IMAGES_DIR);
        dirs.add(SAVE_VIDEO_DIR);
        dirs.add(SAVE_VIDEO1_DIR);
        dirs.add(SAVE_TEMP_VIDEO_DIR);
        dirs.add(SAVE_VIDEO2_DIR);
        dirs.add(SAVE_MUSIC_DIR);
        dirs.add(SAVE_DOWNLOAD_VIDEO_DIR);
        dirs.add(RAW_FILE_PLACE);

        for (int i = 0; i < dirs.size(); i++) {
            if (!dirs.get(i).exists())
                dirs.get(i).mkdirs();
        }

    }

    /**
     * Collects every missing storage, camera and audio permission and asks for all of them in one
     * request with code 124. The answer arrives in the activity's onRequestPermissionsResult.
     * Returns true only when nothing was missing or the API level is below 23.
     */
    public static boolean requestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            List<String> permissionsMessage = new ArrayList<>();
            //Readable
            if (!checkPermission(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsMessage.add("Read Storage");
            }
            //Writeable
            if (!checkPermission(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsMessage.add("Write Storage");
            }

            if (!checkPermission(activity, permissions, Manifest.permission.CAMERA)) {
                permissionsMessage.add("Camera");
            }

            if (!checkPermission(activity, permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionsMessage.add("Record Audio");
            }

            // Returning false tells the caller to wait for the permission result instead of going
            // on.
            if (!(permissions.size() > 0)) return true;
            else {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
                return false;
            }
        }
        return true;
    }

    /**
     * Shortens a count with a suffix and at most one decimal, shown only when the number part is
     * below 10. For example, 1500 gives 1.5K, 2000 gives 2K, 123456 gives 123K and Long.MAX_VALUE
     * gives 9.2E.
     */
    public static String formatCount(long value) {

        // Long.MIN_VALUE is moved up by one before recursing; the next call takes the negative
        // branch and returns 0.
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return String.valueOf(0);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);

        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // Dividing by a tenth of the threshold keeps one extra digit: 1500 / (1000 / 10) = 15,
        // read as 1.5.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is kept only for two-digit results whose last digit is not zero: 15 gives 1.5,
        // 20 gives 2, and 1234 drops to 123.
        boolean hasDecimal = truncated < 100 && truncated / 10.0 != truncated / 10;
        return hasDecimal ? (truncated / 10.0) + suffix : truncated / 10 + suffix;
    }

    /**
     * Deletes a directory's contents, then the directory itself. Returns false for a
     * non-directory, or when the final delete fails, for example because a child could not be
     * removed.
     */
    public static boolean deleteRecursive(File parent) {
        if (parent.isDirectory()) {
            for (File child : parent.listFiles()) {
                if (child.isDirectory()) {
                    try {
                        // Descends only into children whose canonical parent is this directory, so
                        // a symbolic link to a directory elsewhere is not followed. If resolving
                        // the canonical path throws, that child is skipped.
                        if (child.getCanonicalFile().getParentFile().equals(parent.getCanonicalFile())) {
                            deleteRecursive(child);
                            // The recursive call already deletes the child directory itself; this
                            // only tries again if it still exists.
                            if (child.exists())
                                child.delete();
                        }
                    } catch (IOException e) {
                    }
                } else {
                    if (child.exists())
                        child.delete();
                }
            }
            return parent.delete();
        } else {
            return false;
        }
    }

    /**
     * Does nothing if no dialog was ever shown or it is already closed.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }



    /**
     * The timestamp only goes down to the second, so the random UUID keeps paths made in the same
     * second apart.
     */
    public static String createThumbnailPath() {
        String fileName = new SimpleDateFormat(SAVE_DATE_PATTERN).format(new Date());
        return EXTERNAL_ROOT + "/ZigZag/.temp/.videoThumb/" + fileName + UUID.randomUUID().toString() + ".jpeg";
    }

    /**
     * Uses the same timestamp-plus-UUID naming as createThumbnailPath, placed inside
     * SAVE_TEMP_VIDEO_DIR.
     */
    public static String createTempVideoPath() {

        String fileName = new SimpleDateFormat(SAVE_DATE_PATTERN).format(new Date());
        return EXTERNAL_ROOT + "/ZigZag/.temp/.tempVideo/" + fileName + UUID.randomUUID().toString() + ".mp4";
    }

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns true while the active network is connected or still connecting, and false when
        // there is no active network.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Works only after showDownloadDialog has set progressBar and progressPercentView; a value of
     * 42 shows as "42 %".
     */
    public static void setDownloadProgress(int value) {
        progressBar.setProgress(value);
        progressPercentView.setText(value + " %");
    }

    /**
     * The dialog can't be cancelled by the user, so it stays until dismissDownloadDialog. It also
     * stores the progress views that setDownloadProgress updates.
     */
    public static void showDownloadDialog(Context context, String downloading) {

        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);

        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        downloadDialog.setContentView(R.layout.progress_dialog_layout_with_per);

        TextView tvDownloading = (TextView) downloadDialog.findViewById(R.id.tvDownloading);
        tvDownloading.setText(downloading);

        progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progressBarWithPer);
        progressBar.setProgress(0);

        progressPercentView = (TextView) downloadDialog.findViewById(R.id.progressTxtvNamed);
        progressPercentView.setText("");
        progressPercentView.setVisibility(View.VISIBLE);


        downloadDialog.show();
    }

    public static void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
    }


    public static float progressA, progressB, progressC;

    public static String dummyGiri, latestGiri;

}
