/*
 * Gathers many small adapters behind one class: what the constructor puts in payload, and the kind
 * number, decide which methods work on an instance. Most methods start by casting payload to the
 * type they need, so calling a method that does not match the payload throws ClassCastException.
 * One group writes ASN.1 identifier, length and content octets to an OutputStream payload, and
 * companion helpers count the octets those writers produce. Other groups read AFM font metrics
 * token by token from a BufferedInputStream payload and build a binary Huffman tree rooted at a
 * HuffmanNode payload. The largest group appends declaration text to a caller-supplied
 * StringBuilder through a DeclarationPrinter payload, and the rest forward network, player,
 * remote-call and task callbacks, act as builders that return this, fan log calls out, or search
 * font directories.
 */
package app.convert

import afm.CharMetric
import afm.FontMetrics
import aliases.TypeAliasImpl
import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import annotations.ArrayVisitor
import app.typemodel.ClassVisitor
import api.CategoryListContent
import api.RemoteInvocation
import asn1.Asn1Encodable
import asn1.Asn1Primitive
import asn1.DerOutputWriter
import asn1.HeadWriter
import binder.ParcelWriter
import builtins.BuiltInNames
import builtins.BuiltInTypes
import com.baidu.mobads.sdk.api.IFeedPortraitListener
import com.bykv.vk.openvk.api.proto.Result
import com.bykv.vk.openvk.api.proto.ValueSet
import constants.ClassLiteral
import descriptorimpl.AccessorImpl
import descriptorimpl.ApkArchiveContent
import descriptorimpl.ClassDeclarationImpl
import descriptorimpl.ConstructorImpl
import descriptorimpl.ContextSource
import descriptorimpl.FunctionImpl
import descriptorimpl.GetterImpl
import descriptorimpl.ModuleImpl
import descriptorimpl.PackageViewImpl
import descriptorimpl.PropertyImpl
import descriptorimpl.SetterImpl
import descriptorimpl.TransferDoneAction
import descriptorimpl.TypeParameterImpl
import descriptors.AccessorDescriptor
import descriptors.CacheManager
import descriptors.DeclarationKind
import descriptors.DeclarationVisibility
import descriptors.DescriptorVisitor
import descriptors.IssueRecommendationsContent
import descriptors.OwnerDeclaration
import feed.FeedController
import feed.FeedTask
import fontdirs.FontDirectoryFinder
import fontdirs.PlatformFontDirectories
import functional.ValueMapper
import geometry.BoundingBox
import http.BodyConverter
import http.HttpStatusException
import http.NetworkCall
import http.NetworkResponse
import http.ResponseCallback
import huffman.HuffmanNode
import java.io.BufferedInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.Optional
import java.util.StringTokenizer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ligatures.Ligature
import logging.LoggerRegistry
import mediation.InitValues
import metadata.AnnotationSet
import names.ClassIdentifier
import names.NameRef
import names.ReservedNames
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import pending.PendingCall
import platform.WindowsFontDirectories
import player.PlayerCallbacks
import app.homework.printer.NetworkPrinter
import app.homework.printer.PrintHistoryEntry
import printer.PrintProtocol
import app.homework.printer.PrintStatus
import printer.PrinterDiscoverySource
import app.homework.printer.PrinterRecord
import app.list.AppScanner
import remote.RemoteApi
import remote.RemoteClient
import remote.RemoteRequest
import remote.RemoteResultCallback
import remote.RemoteService
import render.AccessorPolicy
import render.DeclarationPrinter
import render.PrinterModifier
import resolve.DescriptorChecks
import sdk.LoadFailure
import synthetic.SyntheticFunction
import tasks.ArchiveSaveAction
import tasks.CompletionSource
import tasks.SuccessListener
import truetype.GlyphData
import truetype.GlyphTable
import typeface.GlyphLookup
import types.TypeRef
import visitors.ArrayArgumentCollector

/**
 * payload is mutable so findFontFiles can cache the finder it creates in it; kind is fixed at
 * construction, and only message and toString read it afterwards.
 */
class PrintHelper(@JvmField var payload: Any?, @JvmField val kind: Int) : ResponseCallback, BodyConverter, CategoryListContent, RemoteInvocation, ClassVisitor, IFeedPortraitListener, Result, ValueMapper, GlyphLookup, DescriptorVisitor, SuccessListener, IssueRecommendationsContent {

    /**
     * Starts with a null payload; findFontFiles is the method here that fills a null payload
     * itself.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    /**
     * Keeps only the request as payload, with kind 14; accept later writes that request into the
     * outgoing parcel.
     */
    constructor(api: RemoteApi, request: RemoteRequest) : this(request, 14)

    /**
     * The scanner becomes the payload that printersFlow casts back and runs.
     */
    constructor(repository: AppScanner) : this(repository, 7)

    /**
     * The delegated call first sets payload to null, and the when then replaces it by kind: 11
     * gives a list with room for 30 entries for addLine, 26 a new ArchiveSaveAction, 27 a
     * HuffmanNode root for the tree inserts, and any other value a ThreadLocal.
     */
    constructor(kind: Int) : this(null, kind) {
        payload = when (kind) {
            11 -> ArrayList<Any?>(30)
            26 -> ArchiveSaveAction()
            27 -> HuffmanNode()
            else -> ThreadLocal<Any?>()
        }
    }

    /**
     * Opens the private preferences file through the application context rather than the given
     * context, and stores the handle with kind 24.
     */
    constructor(context: Context) : this(context.applicationContext.getSharedPreferences("learning_print", 0), 24)

    /**
     * Requires a list payload, such as the one kind 11 creates; otherwise the cast throws.
     */
    fun addLine(v: String) {
        (payload as ArrayList<Any?>).add(v)
    }

    /**
     * The returned flow is cold: each collector runs scan again on the IO dispatcher and receives
     * exactly one value.
     */
    fun printersFlow(): Flow<Any?> {
        val scanner = payload as AppScanner
        return flow<Any?> { emit(scanner.scan()) }.flowOn(Dispatchers.IO)
    }

    /**
     * Logs the failure code to every registered logger, then posts a FeedTask with kind 4 onto the
     * controller's handler, so the follow-up runs on that handler's thread and not on the
     * caller's.
     */
    fun onLoadFailure(failure: LoadFailure) {
        logError(failure.code)
        val controller = payload as FeedController
        controller.handler.post(FeedTask(controller, 4))
    }

    /**
     * Each logger keeps its own ThreadLocal payload, so the tag is seen only by log calls made
     * later on the thread that calls this.
     */
    fun setThreadTag(tag: String) {
        for (logger in LoggerRegistry.instances) {
            (logger.payload as ThreadLocal<String>).set(tag)
        }
    }

    /**
     * The finder is chosen once and cached in payload; later calls reuse it and only rescan the
     * directories.
     */
    fun findFontFiles(): ArrayList<Any?> {
        if (payload as FontDirectoryFinder? == null) {
            // When the runtime reports this vendor string, the platform directory list with
            // argument 0 is used and os.name is never checked.
            val finder: FontDirectoryFinder = if (System.getProperty("java.vendor").equals("The Android Project")) {
                PlatformFontDirectories(0)
            } else {
                // The prefixes are checked in order, and any OS name that matches none of them
                // falls to PlatformFontDirectories(3).
                val osName = System.getProperty("os.name")
                when {
                    osName.startsWith("Windows") -> WindowsFontDirectories(9)
                    osName.startsWith("Mac") -> PlatformFontDirectories(1)
                    osName.startsWith("OS/400") -> PlatformFontDirectories(2)
                    else -> PlatformFontDirectories(3)
                }
            }
            payload = finder
        }
        // Each directory is walked recursively, and matching files are appended to one shared list
        // as URIs.
        val directories = (payload as FontDirectoryFinder).directories()
        val fonts = ArrayList<Any?>()
        for (directory in directories) {
            collectFontFiles(directory as File, fonts)
        }
        return fonts
    }

    /**
     * Both writer factories wrap the same OutputStream payload, so their bytes interleave with
     * bytes written directly through this helper.
     */
    fun newHeadWriter(): HeadWriter = HeadWriter(payload as OutputStream, 18)

    fun newDerWriter(): DerOutputWriter = DerOutputWriter(payload as OutputStream, 18)

    @Throws(IOException::class)
    fun writeByte(value: Int) {
        (payload as OutputStream).write(value)
    }

    @Throws(IOException::class)
    fun writeBytes(bytes: ByteArray, offset: Int, length: Int) {
        (payload as OutputStream).write(bytes, offset, length)
    }

    /** Writes an identifier octet, using the high-tag-number form for tag numbers of 31 and above. */
    @Throws(IOException::class)
    fun writeIdentifier(flags: Int, tagNumber: Int) {
        var tagNo = tagNumber
        // Tag numbers 0 to 30 fit in the low five bits of one octet; for example, flags 0xA0 and
        // tag 3 give 0xA3.
        if (tagNo < 31) {
            writeByte(flags or tagNo)
            return
        }
        // Six octets hold the leading octet plus up to five base-128 digits, which is enough for
        // any non-negative Int.
        val bytes = ByteArray(6)
        var pos = 5
        // Digits are filled from the end backwards, and every digit except the last has the high
        // bit set to show that more follow; for tag 200 this leaves 0x48 at index 5 and 0x81 at
        // index 4.
        bytes[5] = (tagNo and 0x7f).toByte()
        while (tagNo > 127) {
            tagNo = tagNo ushr 7
            pos--
            bytes[pos] = (tagNo and 0x7f or 0x80).toByte()
        }
        // The leading octet carries the flags with all five tag bits set, so tag 200 is written as
        // three octets: flags or 0x1F, then 0x81, then 0x48.
        pos--
        bytes[pos] = (flags or 0x1f).toByte()
        writeBytes(bytes, pos, 6 - pos)
    }

    /**
     * Writes only the low eight bits of tag as one octet; larger tag numbers go through
     * writeIdentifier.
     */
    @Throws(IOException::class)
    fun writeTagIfNeeded(tag: Int, withTag: Boolean) {
        if (withTag) {
            writeByte(tag)
        }
    }

    /** Writes a length in short form below 128, otherwise in long form. */
    @Throws(IOException::class)
    fun writeLength(length: Int) {
        var remaining = length
        // Short form: the length itself is the single octet, so 100 is written as 0x64.
        if (remaining < 128) {
            writeByte(remaining)
            return
        }
        // Long form fills bytes from the end, one octet per pass, least significant first; for 300
        // the loop stores 0x2C at index 4 and 0x01 at index 3.
        var end = 5
        val bytes = ByteArray(5)
        while (true) {
            val pos = end - 1
            bytes[pos] = remaining.toByte()
            remaining = remaining ushr 8
            if (remaining == 0) {
                // Once the value is used up, the count octet goes just before the last digit
                // stored: 0x80 plus the number of digit octets. So 300 becomes 0x82 0x01 0x2C, and
                // 200 becomes 0x81 0xC8.
                end -= 2
                bytes[end] = (5 - pos or 0x80).toByte()
                writeBytes(bytes, end, 6 - pos)
                return
            }
            end = pos
        }
    }

    @Throws(IOException::class)
    fun writePrimitive(primitive: Asn1Primitive) {
        // Passes this helper and true to encode, so the primitive writes its octets back through
        // this same stream.
        primitive.encode(this, true)
    }

    @Throws(IOException::class)
    fun writePrimitives(primitives: Array<Asn1Primitive>) {
        // Primitives are written in array order with nothing between them; an empty array writes
        // nothing.
        for (primitive in primitives) {
            primitive.encode(this, true)
        }
    }

    @Throws(IOException::class)
    fun writeElements(elements: Array<Asn1Encodable>) {
        for (element in elements) {
            // Each element is first converted to its primitive form, then encoded the same way
            // writePrimitive does.
            element.toPrimitive().encode(this, true)
        }
    }

    @Throws(IOException::class)
    fun writeEncoded(tag: Int, withTag: Boolean, bytes: ByteArray) {
        // Definite-length form: an optional tag, then the length of bytes, then the bytes
        // themselves; an empty array writes the length octet 0x00 and no content.
        writeTagIfNeeded(tag, withTag)
        writeLength(bytes.size)
        writeBytes(bytes, 0, bytes.size)
    }

    /** Writes the elements with indefinite length, closed by two zero octets. */
    @Throws(IOException::class)
    fun writeIndefinite(withTag: Boolean, tag: Int, elements: Array<Asn1Encodable>) {
        writeTagIfNeeded(tag, withTag)
        // 0x80 as the length octet marks indefinite length, so no length is computed; the two zero
        // octets written after the elements end the contents instead.
        writeByte(128)
        writeElements(elements)
        writeByte(0)
        writeByte(0)
    }

    @Throws(IOException::class)
    fun parseFontMetrics(): FontMetrics {
        // Reads key and value pairs until EndFontMetrics and fills only the fields FontMetrics
        // keeps; the values of other keys are still read so they are not taken as the next key.
        val metrics = FontMetrics()
        val startToken = readString()
        if ("StartFontMetrics" != startToken) {
            throw IOException("Error: The AFM file should start with StartFontMetrics and not '$startToken'")
        }
        // The number after StartFontMetrics is read and dropped.
        readFloat()
        var charMetricsRead = false
        while (true) {
            // Keys are whitespace-delimited tokens; keys whose values are free text use readLine,
            // so spaces inside a value stay in one string.
            val key = readString()
            if ("EndFontMetrics" == key) {
                return metrics
            }
            when (key) {
                "FontName" -> metrics.fontName = readLine()
                "FullName" -> readLine()
                "FamilyName" -> metrics.familyName = readLine()
                "Weight" -> readLine()
                "FontBBox" -> {
                    // The four numbers after FontBBox are read in this order: lower-left x,
                    // lower-left y, upper-right x, upper-right y.
                    val box = BoundingBox()
                    box.lowerLeftX = readFloat()
                    box.lowerLeftY = readFloat()
                    box.upperRightX = readFloat()
                    box.upperRightY = readFloat()
                    metrics.fontBBox = box
                }
                "Version" -> readLine()
                "Notice" -> readLine()
                "EncodingScheme" -> metrics.encodingScheme = readLine()
                "MappingScheme" -> readInt()
                "EscChar" -> readInt()
                "CharacterSet" -> metrics.characterSet = readLine()
                "Characters" -> readInt()
                "IsBaseFont" -> readString().toBoolean()
                "VVector" -> {
                    readFloat()
                    readFloat()
                }
                "IsFixedV" -> readString().toBoolean()
                "CapHeight" -> metrics.capHeight = readFloat()
                "XHeight" -> metrics.xHeight = readFloat()
                "Ascender" -> metrics.ascender = readFloat()
                "Descender" -> metrics.descender = readFloat()
                "StdHW" -> readFloat()
                "StdVW" -> readFloat()
                "Comment" -> {
                    // Every Comment line is kept, in file order.
                    val comment = readLine()
                    metrics.comments.add(comment)
                }
                "UnderlinePosition" -> readFloat()
                "UnderlineThickness" -> readFloat()
                "ItalicAngle" -> metrics.italicAngle = readFloat()
                "CharWidth" -> {
                    readFloat()
                    readFloat()
                }
                "IsFixedPitch" -> readString().toBoolean()
                "StartCharMetrics" -> {
                    // The count after StartCharMetrics sets how many following lines are read;
                    // each line holds one character's metrics as semicolon-terminated commands.
                    val count = readInt()
                    val charMetrics = ArrayList<CharMetric>(count)
                    for (index in 0 until count) {
                        val metric = CharMetric()
                        metric.ligatures = ArrayList()
                        val line = readLine()
                        // A line such as C 32 ; WX 250 ; N space ; gives code 32, width 250 and
                        // name space; a lone ; token must follow every command, or expectSemicolon
                        // throws.
                        val tokenizer = StringTokenizer(line)
                        try {
                            while (tokenizer.hasMoreTokens()) {
                                val command = tokenizer.nextToken()
                                when (command) {
                                    "C" -> {
                                        metric.code = tokenizer.nextToken().toInt()
                                        expectSemicolon(tokenizer)
                                    }
                                    "CH" -> {
                                        // CH takes its code in base 16, so the token 20 gives code
                                        // 32.
                                        metric.code = tokenizer.nextToken().toInt(16)
                                        expectSemicolon(tokenizer)
                                    }
                                    "WX" -> {
                                        metric.width = tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "W0X", "W1X", "WY", "W0Y", "W1Y" -> {
                                        // These commands are read only to keep the tokenizer
                                        // aligned; their values are discarded.
                                        tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "W", "W0", "W1", "VV" -> {
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "N" -> {
                                        metric.name = tokenizer.nextToken()
                                        expectSemicolon(tokenizer)
                                    }
                                    "B" -> {
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        tokenizer.nextToken().toFloat()
                                        expectSemicolon(tokenizer)
                                    }
                                    "L" -> {
                                        // The two tokens after L are consumed and not stored; only
                                        // a new Ligature entry is added to the list.
                                        val ligature = Ligature(7)
                                        tokenizer.nextToken()
                                        tokenizer.nextToken()
                                        metric.ligatures.add(ligature)
                                        expectSemicolon(tokenizer)
                                    }
                                    else -> throw IOException("Unknown CharMetrics command '$command'")
                                }
                            }
                        } catch (e: NumberFormatException) {
                            // A malformed number anywhere in the line is reported as IOException,
                            // the same type the other parse errors use.
                            throw IOException("Error: Corrupt AFM document:$e")
                        }
                        charMetrics.add(metric)
                    }
                    // Exactly count lines are read, so if the count is smaller than the real
                    // number of lines, the next line's first token fails this check.
                    val endToken = readString()
                    if (endToken != "EndCharMetrics") {
                        throw IOException("Error: Expected 'EndCharMetrics' actual '$endToken'")
                    }
                    metrics.charMetrics = charMetrics
                    // The map is keyed by name; when two metrics share a name, the later one
                    // replaces the earlier one.
                    metrics.charMetricMap = HashMap(metrics.charMetrics.size)
                    for (metric in charMetrics) {
                        metrics.charMetricMap.put(metric.name, metric)
                    }
                    // From here on, an unrecognized key ends parsing instead of failing.
                    charMetricsRead = true
                }
                else -> {
                    // An unknown key is only accepted once the character metrics were read
                    if (!charMetricsRead) {
                        throw IOException("Unknown AFM key '$key'")
                    }
                    // The unknown key's value is not read, and the stream is left just after the
                    // key.
                    return metrics
                }
            }
        }
    }

    @Throws(IOException::class)
    fun readFloat(): Float = readString().toFloat()

    @Throws(IOException::class)
    fun readInt(): Int {
        val value = readString()
        // Wraps NumberFormatException in IOException, so callers of readInt see a single exception
        // type.
        try {
            return value.toInt()
        } catch (e: NumberFormatException) {
            throw IOException("Error parsing AFM document:$e")
        }
    }

    @Throws(IOException::class)
    fun readLine(): String {
        val builder = StringBuilder(60)
        val input: InputStream = payload as BufferedInputStream
        var read = input.read()
        // Leading whitespace, including earlier line breaks, is skipped, so blank lines never
        // produce an empty value.
        while (isWhitespace(read)) {
            read = input.read()
        }
        builder.append(read.toChar())
        var next = input.read()
        // Stops at CR (13), LF (10) or end of stream; the terminator is consumed and not appended.
        while (next != -1 && next != 13 && next != 10) {
            builder.append(next.toChar())
            next = input.read()
        }
        return builder.toString()
    }

    @Throws(IOException::class)
    fun readString(): String {
        val builder = StringBuilder(24)
        val input: InputStream = payload as BufferedInputStream
        var read = input.read()
        while (isWhitespace(read)) {
            read = input.read()
        }
        builder.append(read.toChar())
        var next = input.read()
        // The token ends at the first whitespace character, which is consumed, or at end of
        // stream.
        while (next != -1 && !isWhitespace(next)) {
            builder.append(next.toChar())
            next = input.read()
        }
        return builder.toString()
    }

    /**
     * These Result overrides describe a fixed failure: code 80000, never successful, and a message
     * chosen by kind, with 12 selecting one text and every other kind the other.
     */
    override fun code(): Int = 80000

    override fun isSuccess(): Boolean = false

    override fun message(): String = when (kind) {
        12 -> "baidu init fail"
        else -> "gdt init fail"
    }

    /**
     * Works only when an InitValues was stored as payload.
     */
    override fun values(): ValueSet = payload as InitValues

    /**
     * Each builder-style method here returns this without applying its argument, so any chain of
     * them yields this same unchanged instance.
     */
    override fun asEmpty(): IssueRecommendationsContent = this

    override fun asSelf(): IssueRecommendationsContent = this

    /**
     * The built result is whatever SyntheticFunction was stored as payload; nothing new is
     * constructed.
     */
    override fun build(): CacheManager {
        return payload as SyntheticFunction
    }

    /**
     * The payload converter does the decoding; its result is wrapped in Optional, which is empty
     * when the converter returns null.
     */
    override fun convert(value: Any?): Any? {
        val decoder = payload as BodyConverter
        val data = value as ResponseBody
        return Optional.ofNullable(decoder.convert(data))
    }

    @Throws(EOFException::class)
    override fun findGlyph(name: String): GlyphData {
        // Delegates the name lookup to the GlyphTable payload.
        val values = payload as GlyphTable
        return values.lookup(name)
    }

    override fun visitArray(name: NameRef): ArrayVisitor? {
        // Only an array argument named b is collected, through a collector created with this
        // visitor; any other name gets null.
        if ("b" == name.asString()) {
            return ArrayArgumentCollector(this, 2)
        }

        return null
    }

    /**
     * Nested annotations, class literals, enum values and constants are all ignored by this
     * visitor.
     */
    override fun visitAnnotation(classId: ClassIdentifier, name: NameRef): ClassVisitor? = null

    override fun visitClassLiteral(name: NameRef, value: ClassLiteral) {}

    override fun visitEnum(name: NameRef, enumClassId: ClassIdentifier, entryName: NameRef) {}

    override fun visitConstant(name: NameRef, value: Any?) {}

    override fun visitEnd() {}

    override fun onFailure(call: NetworkCall, t: Throwable) {
        // Resumes the suspended caller with the failure, so the awaiting coroutine throws t.
        val c = payload as CancellableContinuation<Any?>
        c.resumeWithException(t)
    }

    override fun onResponse(call: NetworkCall, response: NetworkResponse) {
        val c = payload as CancellableContinuation<Any?>
        // A response whose raw result reports success resumes with the body, which may be null;
        // any other response resumes with HttpStatusException carrying the whole response, so each
        // callback resumes exactly once.
        if (response.raw.isSuccessful) {
            c.resume(response.body)
            return
        }
        c.resumeWithException(HttpStatusException(response))
    }

    override fun onSuccess(data: Any?) {
        // The data argument is ignored; success only marks the pending call's completion task
        // done.
        val source = (payload as PendingCall).source as CompletionSource
        source.task.markComplete()
    }

    override fun pauseBtnClick() {}

    /**
     * The player callbacks forward to the PlayerCallbacks payload; pause-button clicks are
     * ignored, and playError passes a fixed message because no error detail reaches it.
     */
    override fun playCompletion() {
        val callbacks = payload as PlayerCallbacks
        callbacks.onCompleted()
    }

    override fun playError() {
        val callbacks = payload as PlayerCallbacks
        callbacks.onFailed("error is null")
    }

    override fun playPause() {
        val callbacks = payload as PlayerCallbacks
        callbacks.onPaused()
    }

    override fun playRenderingStart() {
        val callbacks = payload as PlayerCallbacks
        callbacks.onRenderStarted()
    }

    override fun playResume() {
        val callbacks = payload as PlayerCallbacks
        callbacks.onResumed()
    }

    override fun renderClass(klass: ClassDeclarationImpl, data: Any?): Any {
        // Every render method treats data as the StringBuilder to append to and returns Unit, so
        // the visitor's return value carries nothing.
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        // Enum entries are folded: they skip visibility here and, further down, type parameters,
        // constructor, supertypes and the where clause.
        val fold = klass.kind == DeclarationKind.ENUM_ENTRY
        // With startFromName, everything before the name is skipped: annotations, modifiers and
        // the keyword.
        if (!decoder.startFromName) {
            decoder.renderAnnotations(asString, klass, null)
            decoder.renderContextReceivers(asString, klass.contextReceivers)
            if (!fold) decoder.renderVisibility(klass.visibility, asString)

            // Modality is left out for an interface with modality 4 and for a singleton kind with
            // modality 1; every other case goes to renderModality, which also receives
            // implicitModality for the class.
            if ((klass.kind != DeclarationKind.INTERFACE || klass.modality != 4) && (!klass.kind.isSingleton || klass.modality != 1)) {
                decoder.renderModality(asString, klass.modality, DeclarationPrinter.implicitModality(klass))
            }

            decoder.renderMemberModifiers(klass, asString)
            // Each optional modifier is written only when the printer's modifier set allows it and
            // the class has that property.
            decoder.renderModifier(asString, PrinterModifier.INNER in decoder.modifiers && klass.isInner, "inner")
            decoder.renderModifier(asString, PrinterModifier.DATA in decoder.modifiers && klass.isData, "data")
            decoder.renderModifier(asString, PrinterModifier.INLINE in decoder.modifiers && klass.isInline, "inline")
            decoder.renderModifier(asString, PrinterModifier.VALUE in decoder.modifiers && klass.isValue, "value")
            decoder.renderModifier(asString, PrinterModifier.FUN in decoder.modifiers && klass.isFun, "fun")

            // The companion check comes first, so a companion object prints companion object
            // rather than the plain object keyword its kind would give.
            val keyword = when {
                klass.isCompanionObject -> "companion object"
                else -> when (klass.kind) {
                    DeclarationKind.CLASS -> "class"
                    DeclarationKind.INTERFACE -> "interface"
                    DeclarationKind.ENUM_CLASS -> "enum class"
                    DeclarationKind.ENUM_ENTRY -> "enum entry"
                    DeclarationKind.ANNOTATION_CLASS -> "annotation class"
                    DeclarationKind.OBJECT -> "object"
                }
            }
            asString.append(decoder.renderKeyword(keyword))
        }

        val options = decoder.options
        // A non-companion class prints its name. A companion prints an optional owner note, then
        // its name only when the name is not NO_NAME, unless debug mode forces it.
        if (!DescriptorChecks.isCompanionObject(klass)) {
            if (!decoder.startFromName) DeclarationPrinter.renderSpaceIfNeeded(asString)
            decoder.renderName(klass, asString, true)
        } else {
            if (options.renderCompanionObjectName) {
                if (decoder.startFromName) asString.append("companion object")
                DeclarationPrinter.renderSpaceIfNeeded(asString)

                // For a companion of class Outer, this adds of Outer, using the owner's formatted
                // name.
                val owner = klass.containingDeclaration
                if (owner != null) {
                    asString.append("of ")
                    asString.append(decoder.formatName(owner.name, false))
                }
            }

            if (decoder.debugMode || klass.name != ReservedNames.NO_NAME) {
                if (!decoder.startFromName) DeclarationPrinter.renderSpaceIfNeeded(asString)

                asString.append(decoder.formatName(klass.name, true))
            }
        }

        if (!fold) {
            val typeParameters = klass.declaredTypeParameters
            decoder.renderTypeParameters(typeParameters, asString, false)
            decoder.renderCapturedTypeParameters(klass, asString)

            // Singleton kinds never print a primary constructor; for other kinds it is printed as
            // a space, annotations, visibility, the constructor keyword and the parameters.
            if (!klass.kind.isSingleton) {
                if (options.classWithPrimaryConstructor) {
                    val primaryConstructor = klass.primaryConstructor
                    if (primaryConstructor != null) {
                        asString.append(" ")
                        decoder.renderAnnotations(asString, primaryConstructor, null)
                        val implementation = primaryConstructor as FunctionImpl
                        decoder.renderVisibility(implementation.visibility, asString)
                        asString.append(decoder.renderKeyword("constructor"))
                        decoder.renderValueParameters(implementation.valueParameters, primaryConstructor.hasSynthesizedParameterNames, asString)
                    }
                }
            }

            // Supertypes are skipped when the option turns them off or the class's own type is
            // Nothing.
            if (!options.withoutSuperTypes && !BuiltInTypes.isNothing(klass.defaultType)) {
                val types = klass.typeConstructor.supertypes
                // A list holding only Any prints nothing, while Base and Any together print :
                // Base, Any in list order.
                if (types.isNotEmpty() && (types.size != 1 || !BuiltInTypes.isAny(types.iterator().next()))) {
                    DeclarationPrinter.renderSpaceIfNeeded(asString)
                    asString.append(": ")
                    types.joinTo(asString, ", ") { decoder.renderType(it) }
                }
            }

            decoder.renderWhereSuffix(asString, typeParameters)
        }
        return Unit
    }

    override fun withAnnotations(additionalAnnotations: AnnotationSet): IssueRecommendationsContent = this

    override fun renderConstructor(constructor: ConstructorImpl, data: Any?): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        decoder.renderAnnotations(asString, constructor, null)

        val options = decoder.options
        var hasValue = false
        // Visibility is tried when default visibility is requested or the constructed class's
        // modality is not 2; hasValue records whether renderVisibility reports that it wrote
        // something.
        if (options.renderDefaultVisibility || constructor.constructedClass.modality != 2) {
            hasValue = decoder.renderVisibility(constructor.visibility, asString)
        }

        decoder.renderMemberKind(asString, constructor)

        // The keyword is forced for secondary constructors and whenever a visibility was printed;
        // a private primary constructor therefore reads private constructor(...), and a primary
        // constructor drops the keyword only when neither condition holds and the option is off.
        val includeConstructorKeyword = options.renderConstructorKeyword || !constructor.isPrimary || hasValue

        if (includeConstructorKeyword) {
            asString.append(decoder.renderKeyword("constructor"))
        }

        val owner: OwnerDeclaration = constructor.containingDeclaration
        // In this mode the owner's name and the constructor's type parameters follow, so the
        // constructor reads like a class header.
        if (options.secondaryConstructorsAsPrimary) {
            if (includeConstructorKeyword) {
                asString.append(" ")
            }
            decoder.renderName(owner, asString, true)
            decoder.renderTypeParameters(constructor.typeParameters, asString, false)
        }

        decoder.renderValueParameters(constructor.valueParameters, constructor.hasSynthesizedParameterNames, asString)

        if (options.renderConstructorDelegation && !constructor.isPrimary) {
            val primaryConstructor = owner.primaryConstructor
            if (primaryConstructor != null) {
                // Only primary parameters without a default value and not vararg are counted, and
                // each is rendered as an empty string: two such parameters produce : this(, ), and
                // none produce no delegation at all.
                val parametersForThis = (primaryConstructor as FunctionImpl).valueParameters.filter {
                    !it.declaresDefaultValue && it.varargElementType == null
                }

                if (parametersForThis.isNotEmpty()) {
                    asString.append(" : ")
                    asString.append(decoder.renderKeyword("this"))
                    asString.append(
                        parametersForThis.joinToString(
                            ", ",
                            prefix = "(",
                            postfix = ")",
                        ) { "" },
                    )
                }
            }
        }

        // The where clause is written only in the same mode that printed the type parameters.
        if (options.secondaryConstructorsAsPrimary) {
            decoder.renderWhereSuffix(asString, constructor.typeParameters)
        }
        return Unit
    }

    /**
     * This body is shared by functions and, under the DEBUG accessor policy, by accessors.
     */
    override fun renderFunctionBody(function: CacheManager, data: Any?): Any {
        renderFunctionBodyImpl(function, data as StringBuilder)
        return Unit
    }

    fun renderFunctionBodyImpl(function: CacheManager, builder: StringBuilder) {
        val decoder = payload as DeclarationPrinter
        val options = decoder.options
        // startFromName skips straight to the name; startFromDeclarationKeyword keeps fun, the
        // type parameters and the receiver but drops annotations and modifiers.
        if (!decoder.startFromName) {
            val includeModifiers = !options.startFromDeclarationKeyword

            if (includeModifiers) {
                decoder.renderAnnotations(builder, function, null)
                decoder.renderContextReceivers(builder, function.contextReceiverParameters)
                val visibility = function.visibility
                decoder.renderVisibility(visibility, builder)
                decoder.renderModalityForCallable(builder, function)

                if (options.includeAdditionalModifiers) {
                    decoder.renderMemberModifiers(function, builder)
                }

                decoder.renderOverride(builder, function)

                if (options.includeAdditionalModifiers) {
                    // operator and infix are printed only when no overridden declaration already
                    // has them, unless alwaysRenderModifiers is set; an override of an operator
                    // function therefore omits operator by default.
                    val isOperator = function.isOperator && (function.overriddenDescriptors.none { it.isOperator } || options.alwaysRenderModifiers)
                    val isInfix = function.isInfix && (function.overriddenDescriptors.none { it.isInfix } || options.alwaysRenderModifiers)

                    decoder.renderModifier(builder, function.isTailrec, "tailrec")
                    decoder.renderModifier(builder, function.isSuspend, "suspend")
                    decoder.renderModifier(builder, function.isInline, "inline")
                    decoder.renderModifier(builder, isInfix, "infix")
                    decoder.renderModifier(builder, isOperator, "operator")
                } else {
                    // suspend is the only modifier kept when additional modifiers are off.
                    decoder.renderModifier(builder, function.isSuspend, "suspend")
                }

                decoder.renderMemberKind(builder, function)

                // Debug mode marks hidden functions with inline comment text before the fun
                // keyword.
                if (decoder.debugMode) {
                    if (function.isHiddenToOvercomeSignatureClash) builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    if (function.isHiddenForResolutionEverywhereBesideSupercalls) builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                }
            }

            builder.append(decoder.renderKeyword("fun"))
            builder.append(" ")
            // Type parameters are written right after fun, before the receiver and the name.
            decoder.renderTypeParameters(function.typeParameters, builder, true)
            decoder.renderReceiver(builder, function)
        }

        decoder.renderName(function, builder, true)
        decoder.renderValueParameters(function.valueParameters, function.hasSynthesizedParameterNames, builder)
        decoder.renderReceiverAfterName(builder, function)

        val returnType = function.returnType

        // The return type is printed unless it is turned off; a Unit return is omitted unless
        // unitReturnType is set, and a missing type prints [NULL].
        if (!options.withoutReturnType) {
            if (options.unitReturnType || returnType == null || !BuiltInTypes.isOfClass(returnType, BuiltInNames.UNIT)) {
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else decoder.renderType(returnType))
            }
        }

        decoder.renderWhereSuffix(builder, function.typeParameters)
    }

    fun renderAccessor(accessor: AccessorDescriptor, builder: StringBuilder, kind: String) {
        val decoder = payload as DeclarationPrinter
        // PRETTY prints the modifiers, then text such as getter for, followed by the owning
        // property; DEBUG prints the accessor as a full function; any other policy appends
        // nothing.
        when (decoder.options.accessorPolicy) {
            AccessorPolicy.PRETTY -> {
                decoder.renderMemberModifiers(accessor, builder)
                builder.append("$kind for ")
                DeclarationPrinter.renderProperty(decoder, (accessor as AccessorImpl).correspondingProperty, builder)
            }
            AccessorPolicy.DEBUG -> renderFunctionBodyImpl(accessor, builder)
            else -> return
        }
    }

    override fun renderGetter(getter: GetterImpl, data: Any?): Any {
        renderAccessor(getter, data as StringBuilder, "getter")
        return Unit
    }

    override fun renderName(receiver: ApkArchiveContent, data: Any?): Any {
        val asString = data as StringBuilder
        // Appends only the raw name, with no keyword or formatting.
        asString.append(receiver.name)
        return Unit
    }

    override fun renderPackage(packageView: PackageViewImpl, data: Any?): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        decoder.renderPackageHeader(packageView.fqName, "package", asString)

        // Verbose mode adds the module that the package view belongs to.
        if (decoder.options.verbose) {
            asString.append(" in context of ")
            decoder.renderName(packageView.module, asString, false)
        }
        return Unit
    }

    override fun renderSetter(setter: SetterImpl, data: Any?): Any {
        renderAccessor(setter, data as StringBuilder, "setter")
        return Unit
    }

    override fun renderTypeAlias(typeAlias: TypeAliasImpl, data: Any?): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        // Prints annotations, visibility and modifiers, then typealias, the name and type
        // parameters, then = and the underlying type.
        decoder.renderAnnotations(asString, typeAlias, null)
        decoder.renderVisibility(typeAlias.visibility, asString)
        decoder.renderMemberModifiers(typeAlias, asString)
        asString.append(decoder.renderKeyword("typealias"))
        asString.append(" ")
        decoder.renderName(typeAlias, asString, true)
        decoder.renderTypeParameters(typeAlias.declaredTypeParameters, asString, false)
        decoder.renderCapturedTypeParameters(typeAlias, asString)
        asString.append(" = ").append(decoder.renderType(typeAlias.underlyingType))
        return Unit
    }

    override fun renderTypeParameter(property: PropertyImpl, data: Any?): Any {
        val asString = data as StringBuilder
        // Delegates to DeclarationPrinter.renderProperty with the property passed in.
        DeclarationPrinter.renderProperty(payload as DeclarationPrinter, property, asString)
        return Unit
    }

    override fun renderValueParamName(data: Any?, module: ModuleImpl): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        decoder.renderName(module, asString, true)
        return Unit
    }

    override fun renderValueParameter(parameter: TransferDoneAction, data: Any?): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        decoder.renderValueParameter(parameter, true, asString, true)
        return Unit
    }

    override fun renderClassifierRef(typeParameter: TypeParameterImpl, data: Any?): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        decoder.renderTypeParameter(typeParameter, asString, true)
        return Unit
    }

    override fun renderFragment(fragment: ContextSource, data: Any?): Any {
        val asString = data as StringBuilder
        val decoder = payload as DeclarationPrinter
        // Same layout as renderPackage, but with the package-fragment header and the word in
        // before the module name.
        decoder.renderPackageHeader(fragment.fqName, "package-fragment", asString)

        if (decoder.options.verbose) {
            asString.append(" in ")
            decoder.renderName(fragment.containingModule, asString, false)
        }
        return Unit
    }

    override fun toString(): String = when (kind) {
        // Kind 20 expects an IntArray payload and reports its length; every other kind uses the
        // default Object text.
        20 -> String.format("FeatureTable[lookupListIndiciesCount=%d]", (payload as IntArray).size)
        else -> super.toString()
    }

    override fun withName(name: NameRef): IssueRecommendationsContent = this

    override fun withType(type: TypeRef): IssueRecommendationsContent = this

    override fun withModality(modality: Int): IssueRecommendationsContent = this

    override fun withKind(kind: Int): IssueRecommendationsContent = this

    override fun withVisibility(visibility: DeclarationVisibility): IssueRecommendationsContent = this

    override fun withEmptyFlags(): IssueRecommendationsContent = this

    override fun withDefaults(): IssueRecommendationsContent = this

    override fun withContextReceivers(args: List<*>): IssueRecommendationsContent = this

    override fun withOwner(owner: OwnerDeclaration): IssueRecommendationsContent = this

    override fun withDescriptor(receiver: ApkArchiveContent): IssueRecommendationsContent = this

    override fun withEmptyTypes(): IssueRecommendationsContent = this

    override fun withoutAnnotations(): IssueRecommendationsContent = this

    override fun withNone(): IssueRecommendationsContent = this

    override fun accept(client: Any?, source: Any?) {
        val remoteClient = client as RemoteClient
        val completionSource = source as CompletionSource
        // Builds one binder call: the service descriptor as interface token, then a callback that
        // completes the given completion source, then the request payload, sent with transaction
        // code 1.
        val callback = RemoteResultCallback(completionSource, 0)
        val service = remoteClient.o() as RemoteService
        // Parcel values must be read back in the order they were written, so the order of these
        // writes matters.
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(service.descriptor)
        ParcelWriter.writeBinder(obtain, callback)
        ParcelWriter.writeParcelable(obtain, payload as RemoteRequest)
        service.transact(obtain, 1)
    }

    @Throws(IOException::class)
    fun insertCodeLeaf(code: Int, leaf: HuffmanNode) {
        var node = payload as HuffmanNode
        // Walks exactly 12 bits of code, highest first; a 1 bit goes right and a 0 bit goes left,
        // so code 5 takes nine lefts and then right, left, right.
        for (shift in 11 downTo 0) {
            val bit = (code shr shift) and 1 == 1
            var next = if (bit) node.right else node.left
            if (next == null) {
                // Missing inner nodes are created on the way; the node placed for the last bit is
                // the given leaf itself.
                next = if (shift == 0) leaf else HuffmanNode()
                // Every node created while inserting code 0 is flagged zeroCode, so the all-left
                // path is marked along its whole length.
                if (code == 0) {
                    next.zeroCode = true
                }
                if (!bit) {
                    node.left = next
                } else {
                    node.right = next
                }
            } else if (next.isLeaf) {
                throw IOException("node is leaf, no other following")
            }
            node = next
        }
    }

    @Throws(IOException::class)
    fun insertHuffmanCode(length: Int, code: Int, value: Int) {
        var node = payload as HuffmanNode
        // Reads length bits of code, from the highest of them down; length 3 and code 5 go right,
        // left, right.
        for (index in 0..<length) {
            val bit = (code shr (length - 1 - index)) and 1 == 1
            val next = if (bit) node.right else node.left
            // Existing inner nodes are followed; a leaf on the path throws, including one at the
            // final position for a repeated code.
            if (next != null) {
                if (next.isLeaf) {
                    throw IOException("node is leaf, no other following")
                }
                node = next

            } else {
                val created = HuffmanNode()
                // Only the node created for the last bit receives the value and becomes a leaf.
                if (index == length - 1) {
                    created.value = value
                    created.isLeaf = true
                }

                // Nodes created for code 0 are flagged the same way as in insertCodeLeaf.
                if (code == 0) {
                    created.zeroCode = true
                }
                if (!bit) {
                    node.left = created
                } else {
                    node.right = created
                }
                node = created
            }
        }
    }

    companion object {

        /**
         * Each log level sends the same arguments to every logger in LoggerRegistry.instances, in
         * registry order; with no registered loggers the call does nothing.
         */
        @JvmStatic
        fun logVerbose(vararg message: Any?) {
            LoggerRegistry.instances.forEach { logger ->
                logger.logVerbose(*message)
            }
        }

        @JvmStatic
        fun logDebug(vararg message: Any?) {
            LoggerRegistry.instances.forEach { logger ->
                logger.logDebug(*message)
            }
        }

        @JvmStatic
        fun logInfo(vararg message: Any?) {
            LoggerRegistry.instances.forEach { logger ->
                logger.logInfo(*message)
            }
        }

        @JvmStatic
        fun logWarning(vararg message: Any?) {
            LoggerRegistry.instances.forEach { logger ->
                logger.logWarning(*message)
            }
        }

        @JvmStatic
        fun logError(vararg message: Any?) {
            LoggerRegistry.instances.forEach { logger ->
                logger.logError(*message)
            }
        }

        @JvmStatic
        fun logTrace(vararg message: Any?) {
            LoggerRegistry.instances.forEach { logger ->
                logger.logTrace(*message)
            }
        }

        @JvmStatic
        fun isWhitespace(ch: Int): Boolean {
            // End of stream (-1) is not whitespace, which lets the token loops stop at it.
            return ((ch == ' '.code) or (ch == 0x9) or (ch == '\r'.code)) or (ch == '\n'.code)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun expectSemicolon(components: StringTokenizer) {
            // Raises one error when the line ends right after a command's values, and another when
            // some other token stands where the semicolon belongs.
            if (!components.hasMoreTokens()) {
                throw IOException("CharMetrics is missing a semicolon after a command")
            }

            val nextToken = components.nextToken()
            if (";" != nextToken) throw IOException("Error: Expected semicolon in stream actual='$nextToken'")
        }

        /** Number of octets needed to encode the given length. */
        @JvmStatic
        fun uint32Size(value: Int): Int {
            var remaining = value
            if (remaining < 128) {
                return 1
            }
            // Long form needs one count octet plus one octet per value byte: 200 gives 2 and 300
            // gives 3, matching what writeLength writes.
            var size = 2
            while (true) {
                remaining = remaining ushr 8
                if (remaining == 0) {
                    return size
                }
                size++
            }
        }

        /** Number of octets needed to encode the given tag number. */
        @JvmStatic
        fun varintSize(value: Int): Int {
            var remaining = value
            if (remaining < 31) {
                return 1
            }
            // High-tag form needs the leading octet plus one octet per seven bits: tag 31 gives 2
            // and tag 200 gives 3, matching writeIdentifier.
            var size = 2
            while (true) {
                remaining = remaining ushr 7
                if (remaining == 0) {
                    return size
                }
                size++
            }
        }

        @JvmStatic
        fun sizeOfTaggedInt(tag: Int, sizeOmitted: Boolean): Int {
            // Adds the length-octet count for tag, one more when sizeOmitted is true, and tag
            // itself: 200 with the flag set gives 2 + 1 + 200 = 203.
            return uint32Size(tag) + (if (sizeOmitted) 1 else 0) + tag
        }

        @JvmStatic
        fun collectFontFiles(
            dir: File,
            files: ArrayList<Any?>,
        ) {
            // A path that is not a directory, or whose listing returns null, adds nothing.
            if (dir.isDirectory) {
                val children = dir.listFiles()
                if (children == null) return
                for (f in children) {
                    if (f.isDirectory) {
                        val file = f.name
                        // Subdirectories whose names start with a dot are skipped; all others are
                        // searched recursively with no depth limit.
                        if (!file.startsWith(".")) collectFontFiles(f, files)
                    } else {
                        // Extensions are compared in lower case under Locale.US, so a name such as
                        // ARIAL.TTF matches whatever the default locale is.
                        val fileName = f.name.lowercase(Locale.US)
                        if (fileName.endsWith(".ttf") || fileName.endsWith(".otf") || fileName.endsWith(".pfb") || fileName.endsWith(".ttc")) {
                            // Files whose names begin with fonts. are left out, even with a font
                            // extension.
                            if (!fileName.startsWith("fonts.")) {
                                files.add(f.toURI())
                            }
                        }
                    }
                }
            }
        }
    }
}
