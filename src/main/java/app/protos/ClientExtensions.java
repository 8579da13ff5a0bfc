package app.protos;

import java.util.List;

import metadata.ProtoAnnotation;
import metadata.ProtoClass;
import metadata.ProtoConstructor;
import metadata.ProtoFunction;
import metadata.ProtoPackage;
import metadata.ProtoProperty;
import metadata.ProtoType;
import metadata.ProtoTypeParameter;
import metadata.ProtoValueParameter;
import metadata.ProtoVersionRequirement;

import runtime.FieldType;
import runtime.GeneratedMessage;

public final class ClientExtensions {

    public static final GeneratedMessage.Extension<ProtoVersionRequirement, Integer>            intExtension               = GeneratedMessage.newSingularExtension(ProtoVersionRequirement.DEFAULT_INSTANCE, 0, null, 151, FieldType.INT32, Integer.class);
    public static final GeneratedMessage.Extension<ProtoClass, List<ProtoAnnotation>>           classExtension             = GeneratedMessage.newRepeatedExtension(ProtoClass.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoConstructor, List<ProtoAnnotation>>     constructorExtension       = GeneratedMessage.newRepeatedExtension(ProtoConstructor.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoFunction, List<ProtoAnnotation>>        functionExtension          = GeneratedMessage.newRepeatedExtension(ProtoFunction.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoProperty, List<ProtoAnnotation>>        propertyExtension          = GeneratedMessage.newRepeatedExtension(ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoProperty, List<ProtoAnnotation>>        propertyGetterExtension    = GeneratedMessage.newRepeatedExtension(ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 152, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoProperty, List<ProtoAnnotation>>        propertySetterExtension    = GeneratedMessage.newRepeatedExtension(ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 153, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoProperty, ProtoAnnotation.Argument.Value> compileTimeValueExtension  = GeneratedMessage.newSingularExtension(ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.Argument.Value.DEFAULT_INSTANCE, ProtoAnnotation.Argument.Value.DEFAULT_INSTANCE, 151, FieldType.MESSAGE, ProtoAnnotation.Argument.Value.class);
    public static final GeneratedMessage.Extension<ProtoPackage, List<ProtoAnnotation>>         packageExtension           = GeneratedMessage.newRepeatedExtension(ProtoPackage.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoType, List<ProtoAnnotation>>            typeExtension              = GeneratedMessage.newRepeatedExtension(ProtoType.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoTypeParameter, List<ProtoAnnotation>>   typeParameterExtension      = GeneratedMessage.newRepeatedExtension(ProtoTypeParameter.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final GeneratedMessage.Extension<ProtoValueParameter, List<ProtoAnnotation>>  valueParameterExtension     = GeneratedMessage.newRepeatedExtension(ProtoValueParameter.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);

}
