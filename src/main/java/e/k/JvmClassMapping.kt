/*
 * Returns the boxed Java class for a KClass, so primitive classes such as int map to wrappers like
 * java.lang.Integer and every other class is returned unchanged.
 */
package e.k

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble
import java.lang.Void as JavaVoid

public val <T : Any> KClass<T>.javaObjectType: Class<T>
    /**
     * The cast to Class<T> is unchecked because each branch yields a plain Class.
     */
    @Suppress("UNCHECKED_CAST")
    get() = when (val jClass = (this as ClassBasedDeclarationContainer).jClass) {
        JavaBoolean.TYPE -> JavaBoolean::class.java
        JavaCharacter.TYPE -> JavaCharacter::class.java
        JavaByte.TYPE -> JavaByte::class.java
        JavaShort.TYPE -> JavaShort::class.java
        JavaInteger.TYPE -> JavaInteger::class.java
        JavaFloat.TYPE -> JavaFloat::class.java
        JavaLong.TYPE -> JavaLong::class.java
        JavaDouble.TYPE -> JavaDouble::class.java
        JavaVoid.TYPE -> JavaVoid::class.java
        else -> jClass
    } as Class<T>
