/*
 * Base for dialog fragments that need the host activity's accessors. onAttach takes the simple
 * accessor, the interactor accessor and the result receiver from the activity and builds
 * presenterFactory, and onDetach clears them again. Creation, destruction and state saving are
 * passed on to a LifecycleImpl and to the accessor component. Visitors go through the
 * access-processor state and then the component. Subclasses get the results of activities they
 * started through handleRequestResult.
 */
package ru.pelraro.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.accessevent.AccessProcessorStateImpl
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl
import ru.pelraro.accessevent.LifecycleImpl
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.utils.CastUtils.checkedCastTo

@AndroidEntryPoint
abstract class AbstractDialogAccessFragment : Hilt_AbstractDialogAccessFragment(),
                                              AccessStateVisitorAcceptor,
                                              AccessorComponentProvider,
                                              AccessibilityErrorDelegateProvider {

    /**
     * Set in onAttach, re-read in onActivityCreated if still null, and cleared in onDetach.
     */
    private var resultReceiver: ResultReceiverDialog.DialogResultReceiver? = null

    /**
     * lateinit: reading presenterFactory or accessor before onAttach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenterFactory: PresenterFactory

    protected lateinit var accessor: InteractorAccessInvoker

    @Inject
    lateinit var authOperationExecutor: AuthOperationExecutor

    override val accessorComponent: ExtendedAccessorComponentImpl =
            ExtendedAccessorComponentImpl(AbstractAccessFragmentCore::class.java)

    private val lifecycleImpl = LifecycleImpl()

    private val accessProcessorState = AccessProcessorStateImpl()

    /**
     * No-op by default; onActivityResult converts the raw request code with RequestCode.from
     * before calling it.
     */
    open fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (resultReceiver == null) {
            val activity = requireActivity()
            resultReceiver = activity.castResultReceiver()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleRequestResult(RequestCode.from(requestCode), resultCode, data)
    }

    /**
     * super.onAttach runs first so the Hilt-generated base can fill authOperationExecutor, which
     * is read below. The host activity has to implement AccessorHolder and
     * ResultReceiverDialog.DialogResultReceiver, because both are obtained through checkedCastTo.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        accessorComponent.accessor = activity.simpleAccessor
        accessProcessorState.attach(activity.simpleAccessor)
        resultReceiver = activity.dialogResultReceiver
        accessor = activity.interactorAccessor
        val fragmentActivity = requireActivity()
        // The interactor factory is bound to this fragment through InteractorObtainers.forFragment
        // and uses the same interactor accessor that is stored in accessor.
        presenterFactory = PresenterFactoryCreator.createPresenterFactory(
                fragmentActivity,
                InteractorFactoryCreator.create(
                        fragmentActivity,
                        InteractorObtainers.forFragment(this),
                        activity.interactorAccessor,
                        authOperationExecutor
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleImpl.onCreate(savedInstanceState)
        // On recreation this is the bundle that onSaveInstanceState filled through saveState.
        accessorComponent.onCreate(this, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleImpl.onDestroy()
        accessorComponent.detachAll()
    }

    /**
     * Undoes onAttach: afterwards the receiver is null and the component no longer holds the
     * accessor, while presenterFactory and accessor keep their last values.
     */
    override fun onDetach() {
        super.onDetach()
        resultReceiver = null
        accessProcessorState.detach()
        accessorComponent.clearAccessor()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleImpl.onSaveInstanceState(outState)
        accessorComponent.saveState(outState)
    }

    /**
     * These getters cast on every read, so each use in onAttach casts the activity again.
     */
    private val Activity.simpleAccessor: SimpleAccessor
        get() = accessorHolder.getSimpleAccessor()

    private val Activity.dialogResultReceiver: ResultReceiverDialog.DialogResultReceiver
        get() = castResultReceiver()

    private val Activity.interactorAccessor: InteractorAccessor
        get() = accessorHolder.getInteractorAccessor()

    private val Activity.accessorHolder: AccessorHolder
        get() = castAccessorHolder()

    private fun Activity.castAccessorHolder(): AccessorHolder =
            checkedCastTo(this, AccessorHolder::class.java)

    private fun Activity.castResultReceiver(): ResultReceiverDialog.DialogResultReceiver =
            checkedCastTo(this, ResultReceiverDialog.DialogResultReceiver::class.java)

    /**
     * Null when the fragment is not attached or the activity does not implement
     * AccessibilityErrorDelegateProvider.
     */
    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate? =
            (activity as? AccessibilityErrorDelegateProvider)?.getAccessibilityErrorDelegate()

    /**
     * The visitor sees the access-processor state first, then the accessor component.
     */
    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        accessProcessorState.acceptVisitor(visitor)
        accessorComponent.acceptVisitor(visitor)
    }

}
