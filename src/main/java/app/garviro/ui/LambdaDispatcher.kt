/*
 * Packs many small zero-argument actions into one function object, which runs the branch chosen by
 * the integer kind with target as the receiver or callback and argument as its input. The only
 * entry point is invoke, and each branch casts target and argument to the types it expects. A kind
 * paired with objects of the wrong type therefore throws ClassCastException only when invoked, not
 * when constructed. Most branches forward one value to a callback or view model and return Unit,
 * while kinds 5, 6, 7 and 13 to 17 build and return a resolved descriptor, type or string.
 */
package app.garviro.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import annotated.Annotated
import annotationimpl.EntryToString
import builtins.BuiltInClassFactory
import builtins.BuiltInMemberScope
import builtins.BuiltInsCustomizer
import builtins.PlatformBuiltIns
import collage.Config
import collage.ConfigureModel
import collage.Ratio
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import com.dalvovio.feature.insight.PermissionAppListViewModel
import com.dalvovio.feature.ralretor.ui.RalreTorViewModel
import components.Callback
import core.ResolutionException
import descriptorimpl.AliasConstructorDescriptor
import descriptorimpl.ClassDescriptorImpl
import descriptorimpl.ConstructorDescriptor
import descriptorimpl.FunctionDescriptorImpl
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.ModuleLookup
import deserialization.MissingClasses
import diagnosis.DiagnosisItem
import entries.DetailEntry
import entries.ListEntry
import enums.EnumOrdinals
import files.FileAction
import java.io.File
import java.time.Instant
import javaclasses.LazyJavaClass
import javaclasses.ValueHandler
import javaresolve.JavaComponents
import javaresolve.TypeResolver
import javatypes.ArgumentJavaType
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import lists.ListItem
import names.Name
import qrcode.QrCodeItem
import qrcode.QrScanResult
import reflection.FunctionHandle
import reflection.JavaTypeArguments
import reflection.MemberDescriptions
import reflection.ReflectedType
import reflection.SignatureMapper
import requests.RequestInfo
import resolution.ResolverContext
import rows.RowItem
import storage.StorageManager
import typeapi.TypeProjection
import typeapi.Variance
import types.DeferredValue
import types.TypeProjectionModel
import types.TypeSubstitutor
import viewer.FileCallback
import viewer.RequestListener

// 按 kind 分派的无参回调：target 与 argument 为各分支所需的对象。
class LambdaDispatcher(val kind: Int, val target: Any?, val argument: Any?) :
    Lambda<Any?>(0), Function0<Any?> {

    /**
     * Kind 6 turns the type arguments of reflectedType into projections; when computeJavaType is
     * null, the argument types built from it get no Java-type computation either.
     */
    constructor(reflectedType: ReflectedType, computeJavaType: Function0<*>?) : this(6, reflectedType, computeJavaType)

    /**
     * Kind 11 calls onClick with entry.id when invoked.
     */
    constructor(onClick: Function1<String, *>, entry: DetailEntry) : this(11, onClick, entry)

    /**
     * Kind 10 calls onClick with item.id when invoked.
     */
    constructor(onClick: Function1<String, *>, item: ListItem) : this(10, onClick, item)

    /**
     * Callback branches return Unit, and the building branches return their result. Kind 17 can
     * also return null. Any kind not listed explicitly, including 29 or higher, falls to the final
     * branch, which behaves like kind 28.
     */
    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> {
                // The flag is set to true before the coroutine is launched, so state readers see
                // it at once; launch returns immediately and the task runs later in the view
                // model's scope.
                @Suppress("UNCHECKED_CAST")
                (this.argument as MutableState<Boolean>).value = true
                val viewModel: GarviRoViewModel = this.target as GarviRoViewModel
                viewModel.viewModelScope.launch(block = GarviRoTask(viewModel, null))
                Unit
            }
            1 -> {
                // Kinds 1 and 2 both hand the Ratio in argument to the Callback in target.
                val onRatioSelected = this.target as Callback
                onRatioSelected.invoke(this.argument as Ratio)
                Unit
            }
            2 -> {
                val onRatioSelected = this.target as Callback
                onRatioSelected.invoke(this.argument as Ratio)
                Unit
            }
            3 -> {
                // Passes the ConfigureModel to the click callback unchanged.
                val onConfigureClick = this.target as Callback
                onConfigureClick.invoke(this.argument as ConfigureModel)
                Unit
            }
            4 -> {
                // Passes the Config to the save callback unchanged.
                val onSave = this.target as Callback
                onSave.invoke(this.argument as Config)
                Unit
            }
            5 -> {
                // Resolves the one function or constructor of the handle's container whose mapped
                // JVM signature equals the handle's stored signature.
                val callableReference: FunctionHandle = this.target as FunctionHandle
                val container = callableReference.container
                val name: String = this.argument as String
                val signature: String = callableReference.signature
                // "<init>" is the JVM name for constructors, so that name searches the container's
                // constructors; any other name looks up functions by that identifier.
                val members: Iterable<FunctionDescriptor> =
                    if (name == "<init>") container.constructorDescriptors.toList()
                    else container.functionsByName(Name.identifier(name))
                // Each candidate's mapped signature is compared as a string. For example, with
                // overloads whose signatures are foo(I)V and foo(J)V and a stored signature
                // foo(J)V, exactly one member is kept.
                val matching = members.filter { SignatureMapper.mapSignature(it).asString() == signature }
                // Both zero and several matches fail. The message lists every member with that
                // name, not only the matching ones. When there are none, the message ends with "
                // no members found" instead of a list.
                if (matching.size != 1) {
                    val candidates = members.joinToString("\n", transform = MemberDescriptions.render)
                    throw ResolutionException(
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                            (if (candidates.length == 0) " no members found" else "\n" + candidates),
                        2
                    )
                }
                // matching holds exactly one element here, so single() returns it without
                // throwing.
                matching.single()
            }
            6 -> {
                val reflectedType: ReflectedType = this.target as ReflectedType
                val arguments = reflectedType.type.arguments
                // A type with no arguments returns an empty list without creating the lazy
                // Java-argument lookup.
                if (arguments.isEmpty()) {
                    emptyList<TypeProjection>()
                } else {
                    // One lazy value is shared by every argument, so the parent's Java type
                    // arguments are looked up once and reused by each index. PUBLICATION mode lets
                    // concurrent callers compute it, but only one value is kept.
                    val javaArguments = lazy(LazyThreadSafetyMode.PUBLICATION, JavaTypeArguments(reflectedType, 0))
                    arguments.mapIndexed { index, item ->
                        val typeProjection = item as TypeProjectionModel
                        // A star projection carries no type, so it maps straight to STAR without
                        // building a ReflectedType.
                        if (typeProjection.isStarProjection) {
                            TypeProjection.STAR
                        } else {
                            val argumentType = ReflectedType(
                                typeProjection.type,
                                /* computeJavaType= */ if (this.argument == null) null else ArgumentJavaType(
                                    reflectedType, index, javaArguments
                                )
                            )
                            // The projection kind's ordinal is mapped in order: 0 gives INVARIANT,
                            // 1 gives IN and 2 gives OUT. Any other ordinal throws
                            // NoWhenBranchMatchedException.
                            when (EnumOrdinals.ordinal(typeProjection.projectionKind)) {
                                0 -> TypeProjection(Variance.INVARIANT, argumentType)
                                1 -> TypeProjection(Variance.IN, argumentType)
                                2 -> TypeProjection(Variance.OUT, argumentType)
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                }
            }
            7 -> {
                // Builds text of the form @CanonicalName(entry, entry). Each map entry is rendered
                // by EntryToString and separated by ", ". An empty map gives "@CanonicalName()".
                buildString {
                    append('@')
                    append((this@LambdaDispatcher.target as Class<*>).canonicalName)
                    (this@LambdaDispatcher.argument as Map<*, *>).entries.joinTo(
                        this,
                        /* separator= */ ", ",
                        /* prefix= */ "(",
                        /* postfix= */ ")",
                        transform = EntryToString.instance
                    )
                }
            }
            8 -> {
                // Only the entry's id reaches the handler, not the entry itself.
                val id = (this.argument as ListEntry).id
                (this.target as ValueHandler).invoke(id)
                Unit
            }
            9 -> {
                // Forwards the selected package name to the view model as a string.
                val viewModel: PermissionAppListViewModel = this.target as PermissionAppListViewModel
                val pkg: String = this.argument as String
                viewModel.onAppSelected(pkg)
                Unit
            }
            10 -> {
                // Kinds 10, 11 and 12 each pass the id of their item to a (String) -> Unit
                // callback.
                val id = (this.argument as ListItem).id
                @Suppress("UNCHECKED_CAST")
                (this.target as (String) -> Unit).invoke(id)
                Unit
            }
            11 -> {
                val id = (this.argument as DetailEntry).id
                @Suppress("UNCHECKED_CAST")
                (this.target as (String) -> Unit).invoke(id)
                Unit
            }
            12 -> {
                val id = (this.argument as RowItem).id
                @Suppress("UNCHECKED_CAST")
                (this.target as (String) -> Unit).invoke(id)
                Unit
            }
            13 -> {
                // Builds the built-in class descriptor lazily: its container is computed from the
                // factory's module, and its only supertype is that module's Any type.
                val factory: BuiltInClassFactory = this.target as BuiltInClassFactory
                val module = factory.module
                val containingDeclaration = factory.computeContainingDeclaration.invoke(module) as DeclarationDescriptor
                val supertypes = listOf(module.builtIns.anyType)
                val storageManager: StorageManager = this.argument as StorageManager
                val classDescriptor = ClassDescriptorImpl(
                    containingDeclaration,
                    BuiltInClassFactory.CLASS_NAME,
                    4,
                    2,
                    supertypes,
                    storageManager
                )
                // The member scope needs a reference to the descriptor, so the descriptor is
                // created first and given its scope afterwards. It is initialized with an empty
                // constructor set and a null third argument.
                classDescriptor.initialize(BuiltInMemberScope(storageManager, classDescriptor), emptySet(), null)
                classDescriptor
            }
            14 -> {
                val builtIns = this.target as PlatformBuiltIns
                val builtInsModule = builtIns.builtInsModule
                // Settings are wrapped in a DeferredValue over the built-ins instead of being
                // computed here, and the customizer receives them as they are.
                val settings = DeferredValue(builtIns, 12)
                val storageManager = this.argument as StorageManager
                BuiltInsCustomizer(builtInsModule, storageManager, settings)
            }
            15 -> {
                val customizer: BuiltInsCustomizer = this.target as BuiltInsCustomizer
                // Both the lookup module and the module given to MissingClasses come from the
                // customizer's settings owner module.
                val lookupModule = customizer.settings.ownerModule
                val classesModule = customizer.settings.ownerModule
                val storageManager = this.argument as StorageManager
                // Looks up the class with the factory's CLASS_ID and returns its default type
                // rather than the descriptor.
                ModuleLookup.findClass(
                    lookupModule,
                    BuiltInClassFactory.CLASS_ID,
                    MissingClasses(storageManager, classesModule)
                ).defaultType
            }
            16 -> {
                val lazyClass: LazyJavaClass = this.target as LazyJavaClass
                val context = lazyClass.context
                // Every component is passed unchanged to a new JavaComponents, so the new
                // LazyJavaClass shares the same services but gets its own component and context
                // objects.
                val components: JavaComponents = context.components as JavaComponents
                val newComponents = JavaComponents(
                    components.storageManager,
                    components.classFinder,
                    components.binaryClassFinder,
                    components.descriptorResolver,
                    components.signaturePropagator,
                    components.errorReporter,
                    components.propertyInitializerEvaluator,
                    components.samResolver,
                    components.sourceElementFactory,
                    components.moduleClassResolver,
                    components.packagePartProvider,
                    components.supertypeLoopChecker,
                    components.lookupTracker,
                    components.module,
                    components.reflectionTypes,
                    components.annotationQualifierResolver,
                    components.signatureEnhancement,
                    components.classesTracker,
                    components.settings,
                    components.typeChecker,
                    components.typeEnhancementState,
                    components.moduleResolver
                )
                val lazyQualifiers = context.lazyQualifiers
                val typeResolver = context.typeResolver as TypeResolver
                // The new context keeps the original type resolver and lazy qualifiers; only the
                // components object is new.
                val newContext = ResolverContext(newComponents, typeResolver, lazyQualifiers as Lazy<*>)
                val containingDeclaration = lazyClass.containingDeclaration
                val classDescriptor = this.argument as ClassDescriptor
                // The result is a new LazyJavaClass with the same container and source class,
                // built for the ClassDescriptor passed in argument.
                LazyJavaClass(newContext, containingDeclaration, lazyClass.sourceClass, classDescriptor)
            }
            17 -> {
                // Builds a type-alias constructor that wraps the underlying constructor in
                // argument. Annotations and kind come from that constructor, and the source
                // element comes from the alias.
                val original: AliasConstructorDescriptor = this.target as AliasConstructorDescriptor
                val storageManager = original.storageManager
                val underlying: ConstructorDescriptor = this.argument as ConstructorDescriptor
                val annotations = (underlying as Annotated).annotations
                val underlyingImpl: FunctionDescriptorImpl = this.argument as FunctionDescriptorImpl
                val constructorKind = underlyingImpl.kind
                val typeAliasDescriptor = original.typeAlias
                val source = typeAliasDescriptor.source
                val result: FunctionDescriptorImpl = AliasConstructorDescriptor(
                    storageManager,
                    original.typeAlias,
                    underlying,
                    original,
                    annotations,
                    constructorKind,
                    source
                )
                // A substitutor exists only when the alias expands to a class. Without one the
                // branch returns null and no constructor is produced.
                val substitutor: TypeSubstitutor? =
                    if (typeAliasDescriptor.classDescriptor == null) null
                    else TypeSubstitutor.create(typeAliasDescriptor.expandedType)
                if (substitutor == null) {
                    null
                } else {
                    // The dispatch receiver and context receivers of the underlying constructor
                    // are rewritten through the alias's expanded type, and a missing dispatch
                    // receiver stays null.
                    val dispatchReceiver = underlyingImpl.dispatchReceiver?.substitute(substitutor)
                    val contextReceivers = underlyingImpl.contextReceiverParameters.map { it.substitute(substitutor) }
                    // Type parameters and visibility come from the alias, while value parameters
                    // and return type come from original. A null return type makes the !! throw
                    // NullPointerException.
                    result.initialize(
                        null,
                        dispatchReceiver,
                        contextReceivers,
                        typeAliasDescriptor.declaredTypeParameters,
                        original.valueParameters,
                        /* returnType= */
                        original.returnType!!,
                        /* modality= */
                        1,
                        /* visibility= */
                        typeAliasDescriptor.visibility
                    )
                    result
                }
            }
            18 -> {
                val item: DiagnosisItem = this.argument as DiagnosisItem
                (this.target as ValueHandler).invoke(item.detail)
                Unit
            }
            19 -> {
                val viewModel: RalreTorViewModel = this.target as RalreTorViewModel
                // Builds a one-line summary of the latest diagnosis and copies it to the
                // clipboard. When there is no result yet, text stays null and nothing is copied.
                val latestResult = viewModel.uiState.value.latestResult
                var text: String? = null
                if (latestResult != null) {
                    // The first local address is used, and a fixed placeholder is used when the
                    // list is empty.
                    val localIp: String = latestResult.localNetwork.addresses.firstOrNull() ?: "未检测到"
                    val ipInfo = latestResult.publicIp
                    // Null addresses are dropped before joining. With only IPv4 the text is that
                    // address, with both it is "v4 / v6", and with neither it is blank and
                    // replaced by a placeholder.
                    var publicIp: String = listOf(ipInfo?.ipv4, ipInfo?.ipv6).filterNotNull().joinToString(" / ")
                    if (publicIp.isBlank()) {
                        publicIp = "获取失败"
                    }
                    val stats = latestResult.stats
                    val jitter = stats.jitter
                    val jitterText: String =
                        if (jitter == null) "N/A" else String.format("%.1f", jitter.toDouble()) + " ms"
                    val isp: String = ipInfo?.isp ?: "识别失败"
                    val region: String = if (ipInfo != null) ipInfo.region() else "识别失败"
                    val networkType: String = latestResult.networkType.label
                    val internetCheck = latestResult.internetCheck
                    // A missing internet check counts as not passed, the same as a failed one.
                    val checkText = if (internetCheck != null && internetCheck.passed) "通过" else "未通过"
                    val responseTime = stats.responseTime
                    val responseText: String =
                        if (responseTime == null) "失败" else "${responseTime.toLong()} ms"
                    // The failure rate is a fraction scaled to a whole percentage, so 0.123
                    // becomes 12.3 and is formatted as "12".
                    val failureRate = String.format("%.0f", stats.failureRate * 100)
                    val vpnText = if (latestResult.vpnActive) "检测到 VPN" else "未检测到 VPN"
                    // The result timestamp is in epoch milliseconds and is formatted with the view
                    // model's formatter.
                    val time = viewModel.timeFormatter.format(Instant.ofEpochMilli(latestResult.timestamp))
                    text = "网络诊断结果：公网 IP ${publicIp}，局域网 IP ${localIp}，运营商 ${isp}，地区 ${region}" +
                        "，网络类型 ${networkType}，互联网验证 ${checkText}，诊断服务响应 ${responseText}" +
                        "，响应抖动 ${jitterText}，请求失败率 ${failureRate}%，质量评分 ${latestResult.score}分，" +
                        "${vpnText}，诊断时间 ${time}。"
                }
                // The clipboard is written only when a summary was built.
                if (text != null) {
                    (this.argument as ClipboardManager).setText(AnnotatedString(text))
                }
                Unit
            }
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val onPicked = this.target as (Uri) -> Unit
                onPicked.invoke(this.argument as Uri)
                Unit
            }
            21 -> {
                // Kinds 21 and 22 both pass the Uri to the Callback in target.
                val callback = this.target as Callback
                callback.invoke(this.argument as Uri)
                Unit
            }
            22 -> {
                val callback = this.target as Callback
                callback.invoke(this.argument as Uri)
                Unit
            }
            23 -> {
                // Applies the file action to the File in argument.
                val action = this.target as FileAction
                action.invoke(this.argument as File)
                Unit
            }
            24 -> {
                // Kinds 24 and 25 both pass the File to the FileCallback in target.
                val callback = this.target as FileCallback
                callback.invoke(this.argument as File)
                Unit
            }
            25 -> {
                val callback = this.target as FileCallback
                callback.invoke(this.argument as File)
                Unit
            }
            26 -> {
                // Forwards the RequestInfo to the listener unchanged.
                val listener = this.target as RequestListener
                listener.invoke(this.argument as RequestInfo)
                Unit
            }
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val onCopy = this.target as (String, Any?) -> Unit
                onCopy.invoke("二维码原文", (this.argument as QrScanResult).rawText)
                Unit
            }
            28 -> {
                @Suppress("UNCHECKED_CAST")
                val onItem = this.target as (QrCodeItem) -> Unit
                onItem.invoke(this.argument as QrCodeItem)
                Unit
            }
            else -> {
                // Every unlisted kind lands here and casts target and argument exactly as kind 28
                // does.
                @Suppress("UNCHECKED_CAST")
                val onItem = this.target as (QrCodeItem) -> Unit
                onItem.invoke(this.argument as QrCodeItem)
                Unit
            }
        }
    }
}
