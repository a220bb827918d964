// Stand-in for the B4X library class cssutils (declared only; no member is used).
package b4j.example;

public class cssutils {
}
