// Jetifier's job for the one support-library AAR (caldroid): rewrites the classes.jar given as argument in place
// so that its references to the pre-AndroidX support library point at AndroidX, and drops caldroid's one
// support-library workaround that breaks on AndroidX (dropDetachHack). Run by pom.xml (antrun
// 'android-resources') with ASM (asm + asm-commons) on its class path; the Android build does this with Jetifier.
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

public class Jetify {
    // support library name -> AndroidX name (internal names): every one caldroid 3.0.1 refers to
    static final Map<String, String> MAPPING = Map.of(
            "android/support/annotation/Nullable", "androidx/annotation/Nullable",
            "android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment",
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity",
            "android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager",
            "android/support/v4/app/FragmentPagerAdapter", "androidx/fragment/app/FragmentPagerAdapter",
            "android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/ViewPager$OnPageChangeListener",
            "androidx/viewpager/widget/ViewPager$OnPageChangeListener");

    public static void main(String[] args) throws Exception {
        SimpleRemapper remapper = new SimpleRemapper(MAPPING);
        Path jar = Path.of(args[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(dropDetachHack(writer), remapper), 0);
                    bytes = writer.toByteArray();
                }
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(bytes);
                zip.closeEntry();
            }
        }
        Files.write(jar, out.toByteArray());
    }

    // CaldroidFragment.onDetach works around an old support-library bug by setting Fragment.mChildFragmentManager
    // to null through reflection; AndroidX's Fragment.performDetach then dereferences it (NullPointerException on
    // every dismiss). Its body becomes super.onDetach() alone. Sees the remapped names (runs after ClassRemapper).
    static ClassVisitor dropDetachHack(ClassVisitor next) {
        return new ClassVisitor(Opcodes.ASM9, next) {
            String owner;
            String superName;

            @Override
            public void visit(int version, int access, String name, String sig, String superName, String[] ifs) {
                owner = name;
                this.superName = superName;
                super.visit(version, access, name, sig, superName, ifs);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                if (!owner.equals("com/roomorama/caldroid/CaldroidFragment") || !name.equals("onDetach")) {
                    return super.visitMethod(access, name, desc, sig, exceptions);
                }
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exceptions);
                mv.visitCode();
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, name, desc, false);
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(1, 1);
                mv.visitEnd();
                return null; // the original body is skipped
            }
        };
    }
}
