// Build step (process-classes): the Compose compiler plugin of Kotlin 2.4.21 gives a class that
// implements a @Composable function type (e.g. `class X : @Composable (A, B) -> Unit`) the bridge
// invoke(Object, Object, Composer, int) instead of the erased FunctionN.invoke(Object, ...), so a
// call through the function type (NavHost, Scaffold, Button content ...) fails with
// AbstractMethodError. This adds the erased bridge, which unboxes its arguments and calls the
// plugin's one. Usage: java -cp <asm, asm-tree> build/ComposeBridges.java <classes dir>
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class ComposeBridges {
    public static void main(String[] args) throws Exception {
        List<Path> classes;
        try (var walk = Files.walk(Path.of(args[0]))) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        int added = 0;
        for (Path file : classes) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, 0);
            int arity = -1;
            for (String type : node.interfaces) {
                if (type.matches("kotlin/jvm/functions/Function\\d+")) arity = Integer.parseInt(type.substring(29));
            }
            if (arity < 2) continue;
            String erased = "(" + "Ljava/lang/Object;".repeat(arity) + ")Ljava/lang/Object;";
            MethodNode target = null;
            boolean present = false;
            for (MethodNode m : node.methods) {
                if (!m.name.equals("invoke") || (m.access & Opcodes.ACC_STATIC) != 0) continue;
                if (m.desc.equals(erased)) present = true;
                Type[] params = Type.getArgumentTypes(m.desc);
                if (params.length == arity && Type.getReturnType(m.desc).getSort() == Type.OBJECT
                        && params[arity - 2].getDescriptor().equals("Landroidx/compose/runtime/Composer;")
                        && params[arity - 1] == Type.INT_TYPE) target = m;
            }
            if (present || target == null) continue;
            MethodNode bridge = new MethodNode(Opcodes.ACC_PUBLIC | Opcodes.ACC_SYNTHETIC | Opcodes.ACC_BRIDGE, "invoke", erased, null, null);
            bridge.visitCode();
            bridge.visitVarInsn(Opcodes.ALOAD, 0);
            Type[] params = Type.getArgumentTypes(target.desc);
            for (int i = 0; i < arity; i++) {
                bridge.visitVarInsn(Opcodes.ALOAD, i + 1);
                unbox(bridge, params[i]);
            }
            bridge.visitMethodInsn(Opcodes.INVOKEVIRTUAL, node.name, "invoke", target.desc, false);
            bridge.visitInsn(Opcodes.ARETURN);
            bridge.visitMaxs(0, 0);
            bridge.visitEnd();
            node.methods.add(bridge);
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            Files.write(file, writer.toByteArray());
            added++;
        }
        System.out.println("ComposeBridges: erased invoke bridge added to " + added + " classes");
    }

    /** Casts the Object on the stack to [type], unboxing a primitive. */
    private static void unbox(MethodNode m, Type type) {
        String box = switch (type.getSort()) {
            case Type.INT -> "java/lang/Integer";
            case Type.LONG -> "java/lang/Long";
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.FLOAT -> "java/lang/Float";
            case Type.DOUBLE -> "java/lang/Double";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.CHAR -> "java/lang/Character";
            default -> null;
        };
        if (box == null) {
            if (!type.getInternalName().equals("java/lang/Object")) m.visitTypeInsn(Opcodes.CHECKCAST, type.getInternalName());
            return;
        }
        m.visitTypeInsn(Opcodes.CHECKCAST, box);
        m.visitMethodInsn(Opcodes.INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor(), false);
    }
}
