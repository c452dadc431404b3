package app.typemodel;

import names.ClassId;
import names.NameRef;

import app.constants.value.ClassIdWithArrayDepth;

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
  void visitValue(ClassIdWithArrayDepth flags);

  /**
   * Records an enum value.
   *
   * @param simpleName class of the enum.
   * @param flags name of the enum entry.
   */
  void visitEnum(ClassId simpleName, NameRef flags);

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
