/**
 * Sums the even integers from 0 up to but not including n, giving 0 when n is at most 0.
 */
public class Sample {

    public static int sumOfEvens(int n) {
        int sum = 0;
        int i = 0;
        while (i < n) {
            if (i % 2 == 0) {
                sum += i;
            }
            i++;
        }
        return sum;
    }
}
