/*
 * Builds twelve extension descriptors once, in a static initializer, through p_2.e and p_2.f.
 * registerAllExtensions then passes every one of them to registry.a. The JVM finishes the
 * initializer before any static method runs, so registration always sees fully built fields.
 */
package melvotix;

import O5.O_2;
import O5.Q_2;
import O5.i_2;
import O5.o_2;
import O5.p_2;

import proto.AppEntry;
import proto.ClassPackageData;
import proto.ContentMessage;
import proto.ContextSource;
import proto.DrawLoader;
import proto.ExtensionTarget;
import proto.LoadCallback;
import proto.MessageTypes;
import proto.ProtoDescriptor;
import proto.QueryResult;
import proto.TransferSettings;

public abstract class MessageExtensions {
  public static final o_2 boolExtension;
  public static final o_2 bytesExtension;
  public static final o_2 doubleExtension;
  public static final o_2 enumExtension;
  public static final o_2 floatExtension;
  public static final o_2 intExtension;
  public static final o_2 mapExtension;
  public static final o_2 messageExtension;
  public static final o_2 nestedExtension;
  public static final o_2 packedExtension;
  public static final o_2 repeatedExtension;
  public static final o_2 stringExtension;

  static {
    // intExtension is the only descriptor built with Q_2.INT32 and Integer.class; the other eleven
    // use Q_2.MESSAGE with ExtensionTarget.class or ProtoDescriptor.class.
    intExtension = p_2.f(ContextSource.context, 0, null, 151, Q_2.INT32, Integer.class);
    MessageTypes instance = MessageTypes.instance;
    ExtensionTarget target = ExtensionTarget.defaultTarget;
    O_2 type = Q_2.MESSAGE;
    messageExtension = p_2.e(instance, target, 150, type, ExtensionTarget.class);
    stringExtension = p_2.e(AppEntry.entry, target, 150, type, ExtensionTarget.class);
    boolExtension = p_2.e(ContentMessage.content, target, 150, type, ExtensionTarget.class);
    LoadCallback callback = LoadCallback.callback;
    // LoadCallback.callback is the first argument for four descriptors: numbers 150, 152 and 153
    // through p_2.e, and 151 through p_2.f for mapExtension.
    enumExtension = p_2.e(callback, target, 150, type, ExtensionTarget.class);
    repeatedExtension = p_2.e(callback, target, 152, type, ExtensionTarget.class);
    nestedExtension = p_2.e(callback, target, 153, type, ExtensionTarget.class);
    ProtoDescriptor descriptor = ProtoDescriptor.descriptor;
    // mapExtension is the only message descriptor built with p_2.f, passing
    // ProtoDescriptor.descriptor twice and ProtoDescriptor.class instead of ExtensionTarget.
    mapExtension = p_2.f(callback, descriptor, descriptor, 151, type, ProtoDescriptor.class);
    packedExtension = p_2.e(QueryResult.result, target, 150, type, ExtensionTarget.class);
    floatExtension = p_2.e(TransferSettings.settings, target, 150, type, ExtensionTarget.class);
    doubleExtension = p_2.e(ClassPackageData.packageData, target, 150, type, ExtensionTarget.class);
    bytesExtension = p_2.e(DrawLoader.loader, target, 150, type, ExtensionTarget.class);
  }

  /**
   * Registers all twelve fields in the same order the initializer builds them; adding a field
   * means adding its call here too.
   */
  public static void registerAllExtensions(i_2 registry) {
    registry.a(intExtension);
    registry.a(messageExtension);
    registry.a(stringExtension);
    registry.a(boolExtension);
    registry.a(enumExtension);
    registry.a(repeatedExtension);
    registry.a(nestedExtension);
    registry.a(mapExtension);
    registry.a(packedExtension);
    registry.a(floatExtension);
    registry.a(doubleExtension);
    registry.a(bytesExtension);
  }
}
