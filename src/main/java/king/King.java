/*
 * Holds one row's id and an integer value; the second constructor argument, sound, is the value
 * getKing returns.
 */
package king;

public class King {
    private int king, id;

    public King(){}

    public King(int id){
        this.id = id;
    }

    public King(int id, int sound){
        this.id = id;
        this.king = sound;
    }

    public int getId() {
        return id;
    }

    public int getKing() {
        return king;
    }
}
