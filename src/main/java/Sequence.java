public class Sequence {

    byte phase = 0;
}
