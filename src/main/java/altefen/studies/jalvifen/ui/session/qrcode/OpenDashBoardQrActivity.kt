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
import androidx.camera.core.d_2
import androidx.camera.core.e_2
import androidx.camera.core.l_2
import androidx.camera.core.n
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.ViewModelProvider
import barcode.ScannerOptions
import common.BaseActivity
import camera.CameraViewModel
import camera.PermissionDialogCallback
import cameracore.FrameProxy
import cameracore.LensFilter
import cameracore.LensSelector
import camerafilters.LensFacingFilter
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl
import com.google.mlkit.vision.common.internal.MobileVisionBase
import common.ArgumentChecks
import common.LibraryVersions
import compat.PermissionChecks
import completion.AnalysisCompleteListener
import contracts.PermissionContract
import databinding.ActivityOpenDashBoardQrBinding
import detection.DetectTask
import errors.DetectorException
import executors.TaskQueues
import executors.WorkerExecutor
import failures.ScanFailureListener
import input.ScanImage
import java.nio.Buffer
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import listeners.PermissionResultCallback
import listeners.ScanSuccessListener
import logdata.EventBuilder
import logevents.LogEvent
import altefen.studies.jalvifen.R
import observers.CameraProviderObserver
import scanners.ScannerClients
import tasks.CancelToken
import tasks.MainExecutors
import tasks.PendingTask
import tasks.PendingTaskImpl
import tasks.TaskResults
import vision.ImageFormatType
import vision.ImageInfo
import vision.ImageInfoBuilder
import vision.ImageSourceType
import vision.LogEventTask
import vision.LoggerCache
import vision.LoggerOptions
import vision.VisionEvent
import vision.VisionLogger
import vision.VisionLogs

class OpenDashBoardQrActivity : BaseActivity() {

	companion object {
		const val INITIAL_VALUE = 0
	}

	lateinit var binding: ActivityOpenDashBoardQrBinding

	var scanning = false

	var imageAnalysis: n? = null
	var previewView: PreviewView? = null
	var executor: ExecutorService? = null
	val permissionLauncher = registerForActivityResult(PermissionContract(), PermissionResultCallback(this))
	var cameraSelector: LensSelector? = null
	var cameraProvider: ProcessCameraProvider? = null
	var lensFacing: Int = 0
	var barcodeScanner: BarcodeScannerImpl? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_open_dash_board_qr)

		binding = ActivityOpenDashBoardQrBinding.inflate(layoutInflater)
		setContentView(binding.root)

		binding.imageButtonClose.setOnClickListener {
			finish()
		}

		// Without camera permission the dialog is shown first and the camera is not started here.
		if (PermissionChecks.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			val title = getString(R.string.title_permission_location)
			val body = getString(R.string.body_permission_camera)
			val positiveText = getString(R.string.positive_button)
			val negativeText = getString(R.string.negative_button)

			VisionLogs.showDialog(this, title, body, positiveText, negativeText,
				PermissionDialogCallback(this))
		} else if (PermissionChecks.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCamera()
		}
	}

	/**
	 * An empty result counts as cancelled; anything else is returned under the extra "key".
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
		scanning = false

		previewView = findViewById(R.id.preview_view)

		// A single thread gives frames to the analyzer one at a time, in order.
		executor = Executors.newSingleThreadExecutor()
		// back-facing lens
		lensFacing = 1
		val linkedHashSet = LinkedHashSet<LensFilter>().apply { add(LensFacingFilter(lensFacing)) }
		cameraSelector = LensSelector(linkedHashSet)

		val linkedHashSet2 = LinkedHashSet<LensFilter>().apply { add(LensFacingFilter(lensFacing)) }
		cameraSelector = LensSelector(linkedHashSet2)

		val viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
			.get(CameraViewModel::class.java)
		viewModel.processCameraProvider.observe(
			this@OpenDashBoardQrActivity, CameraProviderObserver(this@OpenDashBoardQrActivity, 1)
		)
	}

	inner class BarcodeAnalyzer : e_2.a_2 {

		var imageProxy: l_2? = null

		@SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
		override fun b(classes: l_2) {
			imageProxy = classes
			val inputImage: ScanImage
			val mediaImage = (classes as d_2).Y()
			// Frames without a media image are skipped and nothing is scanned.
			if (mediaImage == null) {
				return
			}
			val rotationDegree = (classes as FrameProxy).imageInfo.rotationDegrees()
			val startMs = SystemClock.elapsedRealtime()
			val rotationDegrees: Int
			// Any other angle keeps its value but yields false, which fails the check below.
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
				ArgumentChecks.check(
					it,
					"Invalid rotation. Only 0, 90, 180, 270 are supported currently."
				)
			}
			ArgumentChecks.check(
				mediaImage.format == ImageFormat.JPEG ||
						mediaImage.format == ImageFormat.YUV_420_888,
				"Only JPEG and YUV_420_888 are supported now"
			)
			var height = 0
			if (mediaImage.format == ImageFormat.JPEG) {
				// For JPEG, this holds the compressed byte count, not a pixel height, and is
				// logged as the byte size.
				height = mediaImage.planes[0].buffer.limit()

				ArgumentChecks.check(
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
				if (rotationDegrees == 0) {
					bitmapToUse =
						Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight)
				} else {
					// For 90 or 270 degrees the result's width and height are swapped; true
					// enables filtering during rotation.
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
				inputImage = ScanImage(bitmapToUse)
			} else {
				// Each plane is rewound so the detector reads it from the start.
				for (plane in mediaImage.planes) {
					plane.buffer?.rewind()
				}
				inputImage = ScanImage(
					mediaImage, mediaImage.width, mediaImage.height, rotationDegrees
				)
				// Estimates the YUV 4:2:0 size from the Y plane, which carries half as many bytes
				// again in chroma: a Y buffer limit of 307200 gives 460800.
				height = mediaImage.planes[0].buffer.limit() * 3 / 2
			}

			val imageFormat = mediaImage.format
			val imageHeight = mediaImage.height
			val imageWidth = mediaImage.width

			// The cache is created lazily under the class lock so concurrent callers share one
			// instance.
			val logger = synchronized(VisionLogs::class.java) {
				val options = LoggerOptions("vision-common", true, 1)
				if (VisionLogs.loggerCache == null) {
					VisionLogs.loggerCache = LoggerCache()
				}
				VisionLogs.loggerCache!!.get(options) as VisionLogger
			}

			val elapsedMs = SystemClock.elapsedRealtime() - startMs
			val event = VisionEvent.INPUT_IMAGE_CONSTRUCTION
			val now = SystemClock.elapsedRealtime()
			// Times are kept per event in the shared logger, so the throttle covers every frame
			// and analyzer using that logger.
			val lastLogged = logger.lastLogTimes[event]
			// log image construction at most once every 30 seconds
			if (lastLogged == null || now - lastLogged > TimeUnit.SECONDS.toMillis(30L)) {
				logger.lastLogTimes[event] = now
				val infoBuilder = ImageInfoBuilder()
				infoBuilder.format = when (imageFormat) {
					-1 -> ImageFormatType.BITMAP
					35 -> ImageFormatType.YUV_420_888
					842094169 -> ImageFormatType.YV12
					16 -> ImageFormatType.NV16
					17 -> ImageFormatType.NV21
					else -> ImageFormatType.UNKNOWN_FORMAT
				}
				infoBuilder.source = ImageSourceType.ANDROID_MEDIA_IMAGE
				// Masking clears the sign bit so every logged field is non-negative; -1 would
				// become 2147483647.
				infoBuilder.byteSize = height and 0x7fffffff
				infoBuilder.height = imageHeight and 0x7fffffff
				infoBuilder.width = imageWidth and 0x7fffffff
				infoBuilder.durationMs = elapsedMs and Long.MAX_VALUE
				infoBuilder.rotation = rotationDegrees and 0x7fffffff
				val imageInfo = ImageInfo(infoBuilder)
				val eventBuilder = EventBuilder()
				eventBuilder.imageInfo = imageInfo
				val logEvent = LogEvent(eventBuilder)
				// Uses the resolved version when its task has succeeded, otherwise asks for it by
				// library name.
				val version = if (logger.versionTask.succeeded()) logger.versionTask.result() as String
				else LibraryVersions.INSTANCE.getVersion(logger.libraryName)
				val taskLock = TaskQueues.LOCK
				// Logging runs on a worker so it does not delay frame analysis.
				WorkerExecutor.INSTANCE.execute(LogEventTask(logger, logEvent, version))
			}

			// 256: QR code format
			val vision: MobileVisionBase =
				ScannerClients.getClient(ScannerOptions(256)) as BarcodeScannerImpl
			// The check and the dispatch run under the detector's lock so it cannot be closed
			// between them. A closed detector fails with code 14, and an image under 32 pixels on
			// either side fails with code 3, both without running detection.
			val task: PendingTask = synchronized(vision) {
				if (vision.s.get()) {
					TaskResults.forException(DetectorException("This detector is already closed!", 14))
				} else if (inputImage.width >= 32 && inputImage.height >= 32) {
					vision.t.a(vision.v, DetectTask(vision, inputImage), vision.u.a as CancelToken)
				} else {
					TaskResults.forException(
						DetectorException("InputImage width and height should be at least 32!", 3)
					)
				}
			}
			val pendingTask = task as PendingTaskImpl
			val mainThread = MainExecutors.MAIN_THREAD
			// Success and failure callbacks run on the main thread, where the result can reach the
			// activity.
			pendingTask.addSuccessListener(mainThread, ScanSuccessListener(this@OpenDashBoardQrActivity, 5))
			pendingTask.addFailureListener(mainThread, ScanFailureListener.INSTANCE)
			pendingTask.addCompleteListener(AnalysisCompleteListener(this, 5))
		}

		override fun a() {}
	}
}
