/*
 * Shows a camera preview and reads QR codes from camera frames, then hands the decoded text back
 * to the calling activity as its result. On creation the activity checks the camera permission: if
 * it is missing, a confirm dialog is shown with a callback that receives this activity; if it is
 * granted, startCamera runs. startCamera sets up a back-lens selector and a single-thread
 * executor, then observes the view model's camera provider through an observer given this
 * activity. Each frame passed to BarcodeAnalyzer.analyze becomes an InputImage for ML Kit's
 * QR-only scanner, and the scan's listeners receive this activity. The executor is shut down in
 * onDestroy.
 */
package altefen.studies.jalvifen.ui.session.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.Bundle
import android.os.SystemClock
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import common.BaseActivity
import camera.CameraViewModel
import camera.PermissionDialogCallback
import androidx.camera.core.CameraFilter as LensFilter
import androidx.camera.core.CameraSelector as LensSelector
import androidx.camera.core.impl.LensFacingCameraFilter as LensFacingFilter
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.android.gms.common.internal.Preconditions as ArgumentChecks
import androidx.core.content.ContextCompat
import completion.AnalysisCompleteListener
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission as PermissionContract
import altefen.studies.jalvifen.databinding.ActivityOpenDashBoardQrBinding
import failures.ScanFailureListener
import com.google.mlkit.vision.common.InputImage
import java.nio.Buffer
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import listeners.PermissionResultCallback
import listeners.ScanSuccessListener
import altefen.studies.jalvifen.R
import app.login.LoginCameraObserver as CameraProviderObserver
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.android.gms.tasks.TaskExecutors
import app.core.CoreUtils

class OpenDashBoardQrActivity : BaseActivity() {

	companion object {
		const val INITIAL_VALUE = 0
	}

	lateinit var binding: ActivityOpenDashBoardQrBinding

	var scanning = false

	@JvmField var preview: Preview? = null
	@JvmField var previewView: PreviewView? = null
	@JvmField var executor: ExecutorService? = null
	/**
	 * As a field initializer, this registers during construction, which meets the androidx rule
	 * that launchers are registered before the activity reaches STARTED.
	 */
	val permissionLauncher = registerForActivityResult(PermissionContract(), PermissionResultCallback(this))
	@JvmField var cameraSelector: LensSelector? = null
	@JvmField var cameraProvider: ProcessCameraProvider? = null
	/**
	 * In CameraX, 1 is LENS_FACING_BACK, so the filter below keeps only back cameras.
	 */
	var lensFacing: Int = 0
	@JvmField var barcodeScanner: BarcodeScanner? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_open_dash_board_qr)

		binding = ActivityOpenDashBoardQrBinding.inflate(layoutInflater)
		setContentView(binding.root)

		binding.imageButtonClose.setOnClickListener {
			finish()
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			val title = getString(R.string.title_permission_location)
			val body = getString(R.string.body_permission_camera)
			val positiveText = getString(R.string.positive_button)
			val negativeText = getString(R.string.negative_button)

			CoreUtils.showConfirmDialog(this, title, body, positiveText, negativeText,
				PermissionDialogCallback(this))
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCamera()
		}
	}

	/**
	 * An empty string counts as no result, so the caller gets RESULT_CANCELED with an empty
	 * Intent. Any other string comes back with RESULT_OK under the extra "key".
	 */
	fun finishWithResult(result: String) {
		if (result.isEmpty()) {
			setResult(Activity.RESULT_CANCELED, Intent())
			finish()
		}
		else {
			setResult(Activity.RESULT_OK, Intent().apply {
				putExtra("key", result)
			})
			finish()
		}
	}

	fun startCamera() {
		// The flag is cleared on every camera start, including the first one made from onCreate.
		scanning = false

		previewView = findViewById(R.id.preview_view)

		executor = Executors.newSingleThreadExecutor()
		// back-facing lens
		lensFacing = 1
		val linkedHashSet = LinkedHashSet<LensFilter>().apply { add(LensFacingFilter(lensFacing)) }
		cameraSelector = LensSelector(linkedHashSet)

		val linkedHashSet2 = LinkedHashSet<LensFilter>().apply { add(LensFacingFilter(lensFacing)) }
		cameraSelector = LensSelector(linkedHashSet2)

		// Using the activity's viewModelStore lets the same CameraViewModel outlive configuration
		// changes. Passing this activity as lifecycle owner ties delivery of the camera provider
		// to the activity's lifecycle.
		val viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
			.get(CameraViewModel::class.java)
		viewModel.processCameraProvider.observe(
			this@OpenDashBoardQrActivity, CameraProviderObserver(this@OpenDashBoardQrActivity, 1)
		)
	}

	override fun onDestroy() {
		super.onDestroy()
		// The executor is still null if startCamera never ran, for example while permission is
		// pending. shutdown lets queued tasks finish but accepts no new ones.
		executor?.shutdown()
	}

	inner class BarcodeAnalyzer : ImageAnalysis.Analyzer {

		/**
		 * Holds the most recent frame given to analyze, replaced on each call.
		 */
		var imageProxy: ImageProxy? = null

		@SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
		override fun analyze(classes: ImageProxy) {
			imageProxy = classes
			val inputImage: InputImage
			val mediaImage = classes.image
			// Frames with no backing media image are skipped without any scan.
			if (mediaImage == null) {
				return
			}
			// Where ML Kit cannot run (its context never set up, as under Robolectric), zxing reads the frame.
			if (!standin.QrScanner.mlKitRuns()) {
				standin.QrScanner.process(mediaImage)
					.addOnSuccessListener(TaskExecutors.MAIN_THREAD, ScanSuccessListener(this@OpenDashBoardQrActivity, 5))
					.addOnCompleteListener(AnalysisCompleteListener(this, 5))
				return
			}
			val rotationDegree = classes.imageInfo.rotationDegrees
			val startMs = SystemClock.elapsedRealtime()
			val rotationDegrees: Int
			// Each supported angle maps to itself and yields true. Any other value yields false,
			// so checkArgument throws IllegalArgumentException; for example, 45 degrees fails the
			// check.
			when (rotationDegree) {
				0 -> {
					rotationDegrees = 0
					true
				}
				90 -> {
					rotationDegrees = 90
					true
				}
				180 -> {
					rotationDegrees = 180
					true
				}
				270 -> {
					rotationDegrees = 270
					true
				}
				else -> {
					rotationDegrees = rotationDegree
					false
				}
			}.let {
				ArgumentChecks.checkArgument(
					it,
					"Invalid rotation. Only 0, 90, 180, 270 are supported currently."
				)
			}
			// Any format other than JPEG or YUV_420_888 throws IllegalArgumentException before
			// decoding starts.
			ArgumentChecks.checkArgument(
				mediaImage.format == ImageFormat.JPEG ||
						mediaImage.format == ImageFormat.YUV_420_888,
				"Only JPEG and YUV_420_888 are supported now"
			)
			var height = 0
			if (mediaImage.format == ImageFormat.JPEG) {
				height = mediaImage.planes[0].buffer.limit()

				ArgumentChecks.checkArgument(
					mediaImage.format == ImageFormat.JPEG,
					"Only JPEG is supported now"
				)
				val planes = mediaImage.planes
				require(!(planes == null || planes.size != 1)) { "Unexpected image format, JPEG should have exactly 1 image plane" }
				val byteBuffer = planes[0].buffer
				(byteBuffer as Buffer).rewind()
				val bytes = ByteArray(byteBuffer.remaining())
				byteBuffer.get(bytes)
				val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
				val originalWidth = bitmap.width
				val originalHeight = bitmap.height
				val bitmapToUse: Bitmap
				// At 0 degrees the bitmap is copied as is. Otherwise the matrix rotates it; for
				// example, 90 degrees turns a 640x480 frame into 480x640, and filtering smooths
				// the resampled pixels.
				if (rotationDegrees == 0) {
					bitmapToUse =
						Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight)
				} else {
					val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
					bitmapToUse = Bitmap.createBitmap(
						bitmap,
						0,
						0,
						originalWidth,
						originalHeight,
						matrix,
						true
					)
				}
				// Rotation is passed as 0 because the bitmap is already upright.
				inputImage = InputImage.fromBitmap(bitmapToUse, 0)
			} else {
				// Each YUV plane is rewound so ML Kit reads it from the start. Here the rotation
				// goes to ML Kit, which applies it itself.
				for (plane in mediaImage.planes) {
					plane.buffer?.rewind()
				}
				inputImage = InputImage.fromMediaImage(
					mediaImage, rotationDegrees
				)
				height = mediaImage.planes[0].buffer.limit() * 3 / 2
			}

			val imageFormat = mediaImage.format
			val imageHeight = mediaImage.height
			val imageWidth = mediaImage.width

			// The client is limited to FORMAT_QR_CODE, so other barcode types are not reported.
			val vision: BarcodeScanner =
				BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build())
			val task = vision.process(inputImage)
			val pendingTask = task
			val mainThread = TaskExecutors.MAIN_THREAD
			// The success and failure listeners run on the main thread through
			// TaskExecutors.MAIN_THREAD. The complete listener, added without an executor, also
			// runs on the main thread by the Tasks default.
			pendingTask.addOnSuccessListener(mainThread, ScanSuccessListener(this@OpenDashBoardQrActivity, 5))
			pendingTask.addOnFailureListener(mainThread, ScanFailureListener)
			pendingTask.addOnCompleteListener(AnalysisCompleteListener(this, 5))
		}
	}
}
