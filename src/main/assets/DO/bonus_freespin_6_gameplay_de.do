# 6 free spins banner (de)
texture /DO/freespin_6_de.png
size 9 2.25
scale 0.5 1.2
count 1
emit 0
life 2000
speed 0 0
angle 0 0
gravity 0
fade 200 500
