package app.typemodel;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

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
  FieldVisitor visitField(Name name);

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
  void visitConstant(Name classId, Object value);

  /**
   * Visits a class value under the given name.
   *
   * @param enumClassId name the value is stored under.
   * @param enumEntryName visited class value.
   */
  void visitEnumValue(Name enumClassId, ClassLiteralValue enumEntryName);

  /**
   * Visits an enum entry under the given name.
   *
   * @param enumClassId name the value is stored under.
   * @param enumEntryName class of the enum.
   * @param name name of the enum entry.
   */
  void visitEnumEntry(Name enumClassId, ClassId enumEntryName, Name name);

  /**
   * Visits a nested annotation.
   *
   * @param classId class of the annotation.
   * @param flags name the annotation is stored under.
   * @return a visitor for the annotation's values.
   */
  ClassVisitor visitAnnotation(ClassId classId, Name flags);
}
