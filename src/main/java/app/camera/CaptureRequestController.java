package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

/**
 * Resubmits the repeating preview request after each setting change.
 */
public class CaptureRequestController {
    /**
     * Set per instance by the constructor.
     */
    private boolean highSpeedEnabled;
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession.CaptureCallback captureCallback;
    private Handler handler;

    public CaptureRequestController(
            CameraCaptureSession session,
            CaptureRequest.Builder requestBuilder,
            CameraCharacteristics characteristics,
            CameraCaptureSession.CaptureCallback captureCallback,
            Handler handler,
            boolean highSpeedEnabled
    ) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.captureCallback = captureCallback;
        this.handler = handler;
        this.highSpeedEnabled = highSpeedEnabled;
    }

    public void setEdgeMode( int edgeMode ) {
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
            } catch( Exception e ) {
                e.printStackTrace();
            }

            // set latest request mode
            int edgeModeValue = CaptureRequest.EDGE_MODE_OFF;
            // 1 is FAST, 2 is HIGH_QUALITY and 3 is ZERO_SHUTTER_LAG; any other value, including
            // 0, gives OFF.
            switch( edgeMode ) {
                case 1:
                    edgeModeValue = CaptureRequest.EDGE_MODE_FAST;
                    break;
                case 2:
                    edgeModeValue = CaptureRequest.EDGE_MODE_HIGH_QUALITY;
                    break;
                case 3:
                    edgeModeValue = CaptureRequest.EDGE_MODE_ZERO_SHUTTER_LAG;
                    break;
            }
            requestBuilder.set( CaptureRequest.EDGE_MODE, edgeModeValue );

            // submit new preview capture request
            try {
                applyRepeatingRequest();
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }


    public boolean applyRepeatingRequest() {
        // validate request and session are set
        if( requestBuilder != null && handler != null && session != null ) {
            // stop ongoing request
            try {
                session.stopRepeating();
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                    // Below API 24, in-flight captures are also discarded before the new request.
                    session.abortCaptures();
                }

                // introduce slight pause then submit new preview capture request
                SystemClock.sleep( 1 );
                // The session must be a CameraConstrainedHighSpeedCaptureSession, or the cast
                // throws and false is returned. The burst also passes captureCallback.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && highSpeedEnabled ) {
                    List<CaptureRequest> highSpeedRequests = ((CameraConstrainedHighSpeedCaptureSession) session).createHighSpeedRequestList( requestBuilder.build() );
                    ((CameraConstrainedHighSpeedCaptureSession) session).setRepeatingBurst( highSpeedRequests, captureCallback, handler );
                } else {
                    session.setRepeatingRequest( requestBuilder.build(), captureCallback, handler );
                }
            } catch( Exception e ) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        // False when nothing was submitted because the builder, handler or session is null.
        return false;
    }
}
