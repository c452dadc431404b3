package app.typemodel;

import names.ClassId;
import names.NameRef;

import app.constants.value.ClassIdWithArrayDepth;

/**
 * Callback receiving visited classifier declarations.
 */
public interface ClassVisitor {

  /**
   * Visits the field with the given name.
   *
   * @param name name of the field.
   *
   * @return a {@link FieldVisitor} that visits the field's values.
   */
  FieldVisitor visitField(NameRef name);

  /**
   * Visits the classifier end.
   */
  void visitEnd();

  /**
   * Visits a constant value under the given name.
   *
   * @param classId name the value is stored under.
   * @param value visited constant value.
   */
  void visitConstant(NameRef classId, Object value);

  /**
   * Visits a class value under the given name.
   *
   * @param enumClassId name the value is stored under.
   * @param enumEntryName visited class value.
   */
  void visitEnumValue(NameRef enumClassId, ClassIdWithArrayDepth enumEntryName);

  /**
   * Visits an enum entry under the given name.
   *
   * @param enumClassId name the value is stored under.
   * @param enumEntryName class of the enum.
   * @param name name of the enum entry.
   */
  void visitEnumEntry(NameRef enumClassId, ClassId enumEntryName, NameRef name);

  /**
   * Visits a nested annotation.
   *
   * @param classId class of the annotation.
   * @param flags name the annotation is stored under.
   * @return a visitor for the annotation's values.
   */
  ClassVisitor visitAnnotation(ClassId classId, NameRef flags);
}
