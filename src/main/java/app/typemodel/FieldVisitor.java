package app.typemodel;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

/**
 * Callback receiving visited field values.
 */
public interface FieldVisitor {

  /**
   * Visits a nested annotation value.
   *
   * @param annotation class of the annotation.
   * @return a visitor for the annotation's values.
   */
  ClassVisitor visitAnnotation(ClassId annotation);

  /**
   * Records a class value.
   *
   * @param flags visited class value.
   */
  void visitValue(ClassLiteralValue flags);

  /**
   * Records an enum value.
   *
   * @param simpleName class of the enum.
   * @param flags name of the enum entry.
   */
  void visitEnum(ClassId simpleName, Name flags);

  /**
   * Records a constant value.
   *
   * @param value visited constant value.
   */
  void visitConstant(Object value);

  /**
   * Visits the field end.
   */
  void visitEnd();
}
