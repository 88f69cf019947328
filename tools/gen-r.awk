# awk -v pkg=<package> -f tools/gen-r.awk <app R.txt (final ids)> <library R.txt (its symbols)>  > R.java
# Writes the library's R class with only the library's own symbols, using the app's final ids.
FNR == NR { full[$2 " " $3] = $0; next }
{
  key = $2 " " $3
  if ((key in full) && !(key in seen)) { seen[key] = 1; n[$2]++; entry[$2, n[$2]] = full[key] }
}
END {
  print "package " pkg ";"
  print "public final class R {"
  for (t in n) {
    print "  public static final class " t " {"
    for (i = 1; i <= n[t]; i++) {
      split(entry[t, i], f, " ")
      if (f[1] == "int[]") { v = entry[t, i]; sub(/^[^{]*/, "", v); print "    public static final int[] " f[3] " = " v ";" }
      else print "    public static final int " f[3] " = " f[4] ";"
    }
    print "  }"
  }
  print "}"
}
