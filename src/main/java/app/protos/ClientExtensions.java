/*
 * Declares protobuf extension fields on the Kotlin metadata messages from the kotlin reflect
 * library. Most are lists of ProtoBuf.Annotation attached to classes, constructors, functions,
 * properties, packages, types and parameters, plus an int on VersionRequirement and a constant
 * value on Property. Each static field is a descriptor, and reading or writing a message through
 * it uses its field number and wire type. A parser only decodes these fields when the descriptors
 * are added to the extension registry it is given.
 */
package app.protos;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat.FieldType;

public final class ClientExtensions {

    /**
     * A singular int32 at field 151 of VersionRequirement that defaults to 0 when absent; a scalar
     * needs no message default or enum map, hence the two nulls.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.VersionRequirement, Integer>            intExtension               = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.VersionRequirement.getDefaultInstance(), 0, null, null, 151, FieldType.INT32, Integer.class);
    /**
     * Repeated annotation lists sit at field 150 on each extended message and are written
     * unpacked. The same number can be reused across types because extension numbers only need to
     * be unique within one extended message.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>>           classExtension             = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Class.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>>     constructorExtension       = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Constructor.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>>        functionExtension          = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Function.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>        propertyExtension          = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    /**
     * Property carries four extensions with distinct numbers: 150 for its own annotations, 151 for
     * the compile-time value, 152 for getter annotations and 153 for setter annotations. Changing
     * any of these numbers stops already encoded data from being read into that field.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>        propertyGetterExtension    = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 152, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>        propertySetterExtension    = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 153, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    /**
     * A singular message extension whose default is the empty Value instance, so reading it on a
     * property without the field returns that empty instance rather than null.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> compileTimeValueExtension  = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.Argument.Value.getDefaultInstance(), ProtoBuf.Annotation.Argument.Value.getDefaultInstance(), null, 151, FieldType.MESSAGE, ProtoBuf.Annotation.Argument.Value.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, List<ProtoBuf.Annotation>>         packageExtension           = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Package.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>>            typeExtension              = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Type.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>>   typeParameterExtension      = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.TypeParameter.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>>  valueParameterExtension     = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.ValueParameter.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, FieldType.MESSAGE, false, ProtoBuf.Annotation.class);

}
