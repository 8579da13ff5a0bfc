/*
 * Chains two capture processors. Frames go into the first processor, whose output is written to a
 * private YUV image reader, and each image from that reader is passed as an ImageRunnable to the
 * executor; the second processor writes to the surface that the caller attaches. lock, closed and
 * processing coordinate shutdown: close stops new bundles and closes both inputs. release returns
 * a future whose completion depends on both inputs' release futures.
 */
package app.capture;

import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import com.google.common.util.concurrent.ListenableFuture;
import camera.CaptureProcessor;
import camera.ImageProxyBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import futures.FutureChains;
import futures.ListFuture;
import processing.PostProcessor;
import runnables.CompleterRunnable;
import runnables.FutureFunctions;
import util.CallbackExecutors;
import androidx.core.util.Preconditions;

public final class CombinedImageProcessor implements CaptureProcessor {

    public final CaptureProcessor firstInput;
    public final CaptureProcessor secondInput;
    /**
     * Combines the release futures of both inputs, which are requested once in the constructor.
     */
    public final ListFuture combinedFuture;
    public final int maxImages;
    public final Executor executor;
    public AndroidImageReader reader;
    public ImageInfo latestImage;
    public final Object lock;
    public boolean closed;
    public boolean processing;
    /**
     * Set by attachCompleter through the CallbackDispatcher created in release. finishClose passes
     * it to a CompleterRunnable once combinedFuture is done.
     */
    public CallbackToFutureAdapter.Completer<Void> closeCompleter;
    public ListenableFuture<Void> pendingCloseFuture;

    public CombinedImageProcessor(CaptureProcessor firstInput, int maxImages, CaptureProcessor secondInput, Executor executor) {
        this.reader = null;
        this.latestImage = null;
        this.lock = new Object();
        this.closed = false;
        this.processing = false;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        ArrayList list = new ArrayList<>();
        list.add(firstInput.release());
        // The second input must be a PostProcessor, or the cast throws before this processor is
        // built.
        list.add(((PostProcessor) secondInput).release());
        this.combinedFuture = (ListFuture) FutureChains.collect(list);
        this.executor = executor;
        this.maxImages = maxImages;
    }

    @Override
    public final void configure(Size size) {
        // maxImages limits how many images the reader
        // holds at once.
        AndroidImageReader imageReader = this.reader = new AndroidImageReader(ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, this.maxImages));
        // The first input writes into the reader's surface. The listener, set last, forwards each
        // new reader image to ImageProcessorCallback on the default callback executor.
        this.firstInput.attachSurface(imageReader.getSurface(), ImageFormat.YUV_420_888);
        this.firstInput.configure(size);
        this.secondInput.configure(size);
        this.reader.setOnImageAvailableListener(new ImageProcessorCallback(this), CallbackExecutors.defaultExecutor());
    }

    @Override
    public final void processBundle(ImageProxyBundle bundle) {
        synchronized(this.lock) {
            // Once closed, bundles are dropped without touching the inputs. Otherwise processing
            // is marked under the lock, so release and finishClose can see that work has started.
            if (this.closed) {
                return;
            }

            this.processing = true;
        }

        // Only the first capture id is used. Its future must already be done, so get does not
        // block, and its image info is kept in latestImage before the bundle is forwarded.
        Future future = bundle.getImageProxy((Integer) bundle.getCaptureIds().get(0));
        Preconditions.checkState(future.isDone());
        try {
            this.latestImage = ((ImageProxy) future.get()).getImageInfo();
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalArgumentException("Can not successfully extract ImageProxy from" + " the ImageProxyBundle.");
        }
        this.firstInput.processBundle(bundle);
    }

    @Override
    public final void attachSurface(Surface surface, int format) {
        this.secondInput.attachSurface(surface, format);
    }

    @Override
    public final void close() {
        synchronized(this.lock) {
            if (this.closed) {
                return;
            }

            this.closed = true;
        }

        this.firstInput.close();
        this.secondInput.close();
        this.finishClose();
    }

    @Override
    public final ListenableFuture<Void> release() {
        synchronized (this.lock) {
            ListenableFuture future;
            // When the processor is closed and no work is marked, release maps combinedFuture to a
            // Void result. Otherwise it returns the close future, which is created once and shared
            // by every later call.
            if (this.closed && !this.processing) {
                future = FutureChains.transform(this.combinedFuture, FutureFunctions.VOID_RESULT, CallbackExecutors.defaultExecutor());
            } else {
                if (this.pendingCloseFuture == null) {
                    this.pendingCloseFuture = CallbackToFutureAdapter.getFuture(new CallbackDispatcher(this, 0));
                }

                future = FutureChains.nonCancelling(this.pendingCloseFuture);
            }

            return future;
        }
    }

    public final void finishClose() {
        boolean closed;
        boolean processing;
        CallbackToFutureAdapter.Completer<Void> completer;
        synchronized(this.lock) {
            closed = this.closed;
            processing = this.processing;
            completer = this.closeCompleter;
            // The state is copied under the lock and the completer is wired up outside it. The
            // reader is closed only when closed is set and processing is not.
            if (closed && !processing) {
                this.reader.close();
            }
        }

        // If no completer has been stored, nothing is completed here.
        if (closed && !processing && completer != null) {
            this.combinedFuture.addListener(new CompleterRunnable(completer, 2), CallbackExecutors.defaultExecutor());
        }

    }
}
