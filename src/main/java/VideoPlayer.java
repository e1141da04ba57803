/**
 * Plays a video file in a window of its own (the intro films): open gives a handle (0 if it could
 * not), update plays it on and returns false once it has ended. Engine work.
 */
public class VideoPlayer
{
	/**
	 * 0 means the file did not open; any other value is the handle that update, moveWindow and
	 * close take.
	 */
	static native long open(String sFileName);

	static native void close(long nHandle);

	static native boolean update(long nHandle);

	static native void moveWindow(long nHandle, int nX, int nY, int nWidth, int nHeight);

	/**
	 * The system metric nIndex (window border and caption sizes) in pixels.
	 */
	static native int getSystemMetrics(int nIndex);
}
