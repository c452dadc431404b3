// Stand-in for the GroMore/CSJ ad SDK's ad slot (f2.b in the app's SDK build), which can't be had
// here. The app fills its fields directly; a is the code (slot) id.
package f2;

import j2.g_2;

public class b {
    public String a;
    public int b;
    public int c;
    public float d;
    public float e;
    public int f;
    public boolean g;
    public boolean h;
    public String i;
    public String j;
    public int k;
    public int l;
    public boolean m;
    public String n;
    public int o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public s_2 v;
    public g_2 w;
    public int x;
    public String y;
}
