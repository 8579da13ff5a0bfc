/*
 * Builds the home screen from activity_main: a bottom navigation bar tied to the nav host's
 * NavController, an action button whose clicks go to ButtonClickListener, and a destination-change
 * listener. onCreate runs in a fixed order: it reads the stored tester, requests the messaging
 * token, sets up the views and navigation, and last handles a "go_to_chat" launch. navController
 * and actionButton are lateinit, so setActionButtonVisible and replaceFragment only work after
 * onCreate has assigned them. audioPermissionLauncher is registered in a property initializer,
 * during construction, which the Activity Result API requires before the activity starts; its
 * result callback does nothing.
 */
package altefen.studies.jalvifen

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.menu.FragmentStackOption
import app.ml.store.FreeViewPrefs
import app.util.FragmentHelper
import altefen.studies.jalvifen.ui.menu.FragmentType
import app.ui.navigation.ButtonClickListener
import app.ui.navigation.DestinationChangeListener
import app.capture.CallbackDispatcher
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The home screen: History, Sensor and More tabs, and the action button that starts a session.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate from the nav host fragment; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    /** The logged-in tester (tester_json), whose Firebase token CallbackDispatcher writes under fcd/{id}. */
    @JvmField
    var tester: Tester? = null
    private lateinit var actionButton: View

    /** Asked by AudioPermissionCallback; the user starts the session again once it is granted. */
    val audioPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no tester JSON is stored, ?.let skips parsing and tester stays null. The tester is
        // assigned before the token request below, so it is already in place when that request
        // completes.
        tester = FreeViewPrefs.getTesterJson(this)?.let { FragmentHelper.parseTester(Tester(), it) }
        // With the messaging token, CallbackDispatcher writes the stored token and the tester's panels under fcd/{id}.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(CallbackDispatcher(this, 0) as OnCompleteListener<String>)
        // This must come before the nav host lookup: until the layout is set, findFragmentById
        // finds nothing and the cast to NavHostFragment throws.
        setContentView(R.layout.activity_main)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Tapping a bar item navigates to the destination with the same id, and the selected item
        // follows the current destination.
        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.nav_view), navController)
        actionButton = findViewById(R.id.actionButton)
        actionButton.setOnClickListener(ButtonClickListener(this, navController, 0))
        // NavController calls a newly added listener at once for the current destination, so the
        // listener is added only after actionButton is assigned.
        navController.addOnDestinationChangedListener(DestinationChangeListener(this))
        // A tapped "go_to_chat" notification starts this screen with its type as the action: More
        // opens the chat for it.
        if (intent.action == "go_to_chat") navController.navigate(R.id.navigation_more, bundleOf("action" to intent.action))
    }

    fun setActionButtonVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
        actionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The More screens' own moves, made on the navigation graph; the target replaces its earlier copy. */
    fun replaceFragment(type: FragmentType, option: FragmentStackOption) {
        // Because the when is an expression, it must cover every FragmentType; a new enum value
        // will not compile until it is given an id here.
        val id = when (type) {
            FragmentType.MORE -> R.id.navigation_more
            FragmentType.RESET_PASSWORD -> R.id.resetPasswordFragment
        }
        // popUpTo(id, inclusive true) pops the stack down through the latest entry for id and then
        // pushes a new one. For example, [history, more, resetPassword] navigated with MORE
        // becomes [history, more]. If id is not on the stack, nothing is popped.
        navController.navigate(id, null, NavOptions.Builder().setPopUpTo(id, true).build())
    }
}
